/*
 * Gives readable names to Android color resource ids. Thirty-nine fields get literal ids in the
 * static block, and six more copy ids from the app's generated R.color class. All are public,
 * non-final static ints, so any code can reassign them.
 */
package app.res2;

public abstract class ColorIds {
  /**
   * These hold zero until the static block runs, but Java initializes the class before any outside
   * access, so callers always see the assigned ids.
   */
  public static int colorAlt1;
  public static int colorAlt2;
  public static int colorAlt3;
  public static int colorAlt4;
  public static int colorAlt5;
  public static int colorAlt6;
  public static int colorAlt7;
  public static int colorAlt8;
  public static int colorAlt9;
  public static int colorAlt10;
  public static int colorAlt11;
  public static int colorAlt12;
  public static int colorAlt13;
  /**
   * Numbered by declaration order only, and the ids are not contiguous: color1 is 2131099678 and
   * color2 is 2131099681, so the suffix gives no offset.
   */
  public static int color1;
  public static int color2;
  public static int color3;
  public static int color4;
  public static int color5;
  public static int color6;
  public static int color7;
  public static int color8;
  public static int color9;
  public static int color10;
  public static int color11;
  public static int color12;
  public static int color13;
  public static int color14;
  public static int color15;
  public static int color16;
  public static int color17;
  public static int color18;
  public static int color19;
  public static int color20;
  public static int color21;
  public static int color22;
  public static int color23;
  public static int color24;
  public static int color25;
  public static int color26;

  static {
    // Static initializers run in textual order, so this block runs before the R-backed fields
    // below are set; neither group reads the other, so the order does not change any value.
    colorAlt1 = 2131100586;
    colorAlt2 = 2131100587;
    colorAlt3 = 2131100594;
    colorAlt4 = 2131100597;
    colorAlt5 = 2131100600;
    colorAlt6 = 2131100603;
    colorAlt7 = 2131100604;
    colorAlt8 = 2131100605;
    colorAlt9 = 2131100617;
    colorAlt10 = 2131100619;
    colorAlt11 = 2131100621;
    colorAlt12 = 2131100623;
    colorAlt13 = 2131100627;
    color1 = 2131099678;
    color2 = 2131099681;
    color3 = 2131099682;
    color4 = 2131099686;
    color5 = 2131099688;
    color6 = 2131099791;
    color7 = 2131099796;
    color8 = 2131099801;
    color9 = 2131099802;
    color10 = 2131099817;
    color11 = 2131099819;
    color12 = 2131099820;
    color13 = 2131099822;
    color14 = 2131099823;
    color15 = 2131099824;
    color16 = 2131099826;
    color17 = 2131099829;
    color18 = 2131099830;
    color19 = 2131099839;
    color20 = 2131099894;
    color21 = 2131100526;
    color22 = 2131100529;
    color23 = 2131100533;
    color24 = 2131100538;
    color25 = 2131100539;
    color26 = 2131100584;
  }
  /**
   * These reference R.color, so renaming or removing the resource breaks the build here instead of
   * failing at run time.
   */
  public static int link_button = com.zenberel.delivery.R.color.link_button;
  public static int deny_reason_text = com.zenberel.delivery.R.color.deny_reason_text;
  public static int radioButtonTextColor = com.zenberel.delivery.R.color.radioButtonTextColor;
  public static int dividerColor = com.zenberel.delivery.R.color.dividerColor;
  public static int tab_indicator=com.zenberel.delivery.R.color.tab_indicator;
  public static int tab_text=com.zenberel.delivery.R.color.tab_text;
}
