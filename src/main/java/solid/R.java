package solid;

/** The shared flow layouts' ids, set from the app's R. */
public final class R {
  public static final class v2 {
    public static int solid_frameLayout_fragment_container = com.zenberel.delivery.R.id.solid_frameLayout_fragment_container;
  }
}
