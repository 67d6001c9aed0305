/*
 * Exposes the radio button text appearance style id as a plain field.
 */
package resources;

public abstract class StyleIds {
  public static int radioButtonTextAppearance = com.zenberel.delivery.R.style.radioButtonTextAppearance;
}
