/*
 * Checks Pair text printing and parsing, the sibling and parent links of parsed and added pairs,
 * and that client and proxy records give back the address they are built from.
 */
package pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PairTest {

    @Test
    public void quotesBackslashesAndEmptyValuesSurviveAPrintAndParse() throws Exception {
	Pair p = new Pair("r", null);
	// The value mixes quotes with a trailing backslash, and b has an empty value; both must come
	// back unchanged, the empty one as "" rather than null.
	p.addChild(new Pair("a", "say \"hi\" to C:\\dir\\"));
	p.addChild(new Pair("b", ""));
	Pair back = new Pair(p.print());
	assertEquals("say \"hi\" to C:\\dir\\", back.findChild("a").getValue());
	assertEquals("", back.findChild("b").getValue());
    }

    @Test
    public void parsedAndAddedPairsAreLinkedToTheirTree() throws Exception {
	Pair root = new Pair("root { a : \"1\"; b : \"2\"; } next : \"3\";");
	root.findChild("a").remove();
	assertEquals("b", root.firstChild().getName());
	// root's next sibling is the top-level "next" pair from the same text.
	root.nextSibling().remove();
	assertNull(root.nextSibling());

	Pair b = root.firstChild();
	// Adding c as b's sibling must place it last under root, linked to root as parent and to b as
	// previous sibling.
	b.addSibling(new Pair("c", "4"));
	assertEquals("c", root.lastChild().getName());
	assertSame(root, root.lastChild().parent());
	assertSame(b, root.lastChild().prevSibling());
    }

    @Test
    public void clientAndProxyRecordsReadBackTheAddressTheyWrite() throws Exception {
	ClientPair c = new ClientPair(new Pair("client { name : \"sw\"; addr : \"192.0.2.1/32\"; }"));
	assertEquals("192.0.2.1/32", new ClientPair(c.toPair(false)).getIP());
	ProxyPair p = new ProxyPair(new Pair("proxy { addr : \"192.0.2.2\"; }"));
	assertEquals("192.0.2.2", new ProxyPair(p.toPair(false)).getIP());
    }
}
