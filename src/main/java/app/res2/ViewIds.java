/*
 * Names two view ids, consecutive literals set when the class loads.
 */
package app.res2;

public abstract class ViewIds {
  public static int view1;
  public static int view2;

  static {
    view1 = 2131296256;
    view2 = 2131296257;
  }
}
