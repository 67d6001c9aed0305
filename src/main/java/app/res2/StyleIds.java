/*
 * Names eight style resource ids, each a literal set in a static initializer; the fields are
 * public and non-final, so any code can overwrite them.
 */
package app.res2;

public abstract class StyleIds {
  public static int style1;
  public static int style2;
  public static int style3;
  public static int style4;
  public static int style5;
  public static int style6;
  public static int style7;
  public static int style8;

  static {
    style1 = 2131820547;
    style2 = 2131821047;
    style3 = 2131821048;
    style4 = 2131821051;
    style5 = 2131821052;
    style6 = 2131821056;
    style7 = 2131821057;
    style8 = 2131821058;
  }
}
