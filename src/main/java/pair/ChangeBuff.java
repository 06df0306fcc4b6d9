/*
 * Pairs an integer change type with a string buffer.
 */
package pair;

public class ChangeBuff {
  int type;
  String buffer;
  final boolean DEBUG = false;

  public ChangeBuff(int t, String s) {
    type = t;
    buffer = new String(s);
  }
}
