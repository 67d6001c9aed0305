/*
 * Declares three no-argument hooks an implementer supplies for start, stop and release.
 */
package app.res2;

public interface Callbacks {

  void onStart();

  void onStop();

  void onRelease();

}
