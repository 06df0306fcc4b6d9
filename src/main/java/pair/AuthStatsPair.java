/*
 * Wraps an auth Pair, rejecting any other name, and exposes its per-protocol statistics built by
 * ProtoStatsPair.createProtoStats.
 */
package pair;

public class AuthStatsPair {
    private ProtoStatsPair[] psp;

    public AuthStatsPair(Pair p) {
        if (!"auth".equalsIgnoreCase(p.getName())) 
            throw new IllegalArgumentException();
        psp = ProtoStatsPair.createProtoStats(p);
    }

    public ProtoStatsPair[] getProtoStats() {
        return psp;
    }
}
