/*
 * Holds one static int identifier in a class that can't be instantiated directly.
 */
package app.res;

@SuppressWarnings("all")
public abstract class ColorRes {
    public static int color7f0600a1 = 0x7f0600A1;
}
