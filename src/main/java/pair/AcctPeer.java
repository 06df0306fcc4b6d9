/*
 * Holds the parameters of an accounting module and moves them between plain fields and the
 * module's Pair tree: getData reads the parameters child of the inherited module, and setData
 * builds a fresh parameters tree and hands it to ModPeer.setData. Setters and getters edit the
 * fields in between, so a caller loads with getData, edits, then saves with setData.
 */
package pair;

import error.TransactionException;

public class AcctPeer extends ModPeer {

  protected String file;

  protected String type;

  protected String format_hdr;

  protected String format_attr;

  protected String list_attr;
  
  protected int rotate_size, rotate_count;

  /**
   * Null-safe trim: null stays null, so the trimming setters accept null.
   */
  private static final String trim(String v) {
    return v == null ? v : v.trim();
  }

  public void setFile(String v) {
    file = trim(v);
  }

  public String getFile() {
    return file;
  }

  public void setType(String v) {
    type = trim(v);
  }

  public String getType() {
    return type;
  }

  public void setFormatHdr(String v) {
    format_hdr = trim(v);
  }

  public String getFormatHdr() {
    return format_hdr;
  }

  /**
   * The format attribute and attribute list are stored as given, without trimming.
   */
  public void setFormatAttr(String v) {
    format_attr = v;
  }

  public String getFormatAttr() {
    return format_attr;
  }

  public void setListAttr(String v) {
    list_attr = v;
  }

  public String getListAttr() {
    return list_attr;
  }
  
  /**
   * Integer.parseInt throws NumberFormatException for non-numeric text, including surrounding
   * spaces such as " 5".
   */
  public void setRotateCount(String v) throws NumberFormatException{
    rotate_count = Integer.parseInt(v);
  }
  
  public void setRotateCount(int i) {
    this.rotate_count = i;
  }

  public int getRotateCount() {
    return rotate_count;
  }
  
  public void setRotateSize(String v) throws NumberFormatException{
    rotate_size = Integer.parseInt(v);
  }
  
  public void setRotateSize(int i) {
    this.rotate_size = i;
  }

  public int getRotateSize() {
    return rotate_size;
  }

  public void getData() {
    // With no module the fields keep their values; with a module but no parameters child every
    // field is reset to null or 0.
    if (module!=null) {
      Pair parameters = module.findChild("parameters");
      if (parameters!=null) {
        file = getValue(parameters, "file");
        type = getValue(parameters, "type");
        format_hdr = getValue(parameters, "format-header");
        format_attr = getValue(parameters, "format-attribute");
        list_attr = getValue(parameters, "attributes");
        // Further "attributes" entries are joined into a comma separated list.
        Pair attr = parameters.findChild("attributes");
        Pair next;
        // Starting at the first attributes child, each step moves to the right sibling and looks
        // for the next attributes entry; the loop ends when either step finds nothing.
        while (attr!=null &&
               (next = attr.siblingR)!=null &&
               (attr = next.findSibling("attributes"))!=null) {
          list_attr = list_attr + "," + attr.value;
        }
        rotate_size = getIntValue(parameters, "rotate-size");
        rotate_count = getIntValue(parameters, "rotate-count");
      }
      else {
        file = null;
        type = null;
        format_hdr = null;
        format_attr = null;
        list_attr = null;
        rotate_size = 0;
        rotate_count = 0;
      }
    }
  }

  public void setData() throws TransactionException {
    Pair my_pair = new Pair("parameters", null);
    my_pair.addChild(new Pair("file", file));
    my_pair.addChild(new Pair("type", type));
    my_pair.addChild(new Pair("format-header", format_hdr));
    my_pair.addChild(new Pair("format-attribute", format_attr));
    my_pair.addChild(new Pair("attributes", list_attr, Pair.LIST));
    // Rotate values are written as decimal text, e.g. 0 becomes "0", and the attribute list is
    // marked as a LIST pair.
    my_pair.addChild(new Pair("rotate-size", ""+rotate_size));
    my_pair.addChild(new Pair("rotate-count", ""+rotate_count));
    super.setData(my_pair);
  }

  public String[] getAllTypes() {
    // A new array is built on each call, so callers may change it freely.
    String[] all_types = {
      "livingston",
      "ias",
      "custom"
    };
    return all_types;
  }
}
