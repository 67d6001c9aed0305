/*
 * Names six dimension resource ids, each set from a literal in a static initializer when the class
 * first loads.
 */
package app.res2;

public abstract class DimenIds {
  public static int dimen1;
  public static int dimen2;
  public static int dimen3;
  public static int dimen4;
  public static int dimen5;
  public static int dimen6;

  static {
    dimen1 = 2131165265;
    dimen2 = 2131166082;
    dimen3 = 2131166086;
    dimen4 = 2131166119;
    dimen5 = 2131166135;
    dimen6 = 2131166136;
  }
}
