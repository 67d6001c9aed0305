/*
 * Holds one animation resource id, assigned from a literal when the class loads.
 */
package app.res2;

public abstract class AnimationIds {
  public static int animation1;

  static {
    animation1 = 2131427339;
  }
}
