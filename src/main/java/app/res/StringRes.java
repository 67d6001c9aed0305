/*
 * Collects int identifiers as public static fields of an abstract holder class, read by name from
 * other code; every value begins with 0x7f12 and they differ only in the low digits.
 */
package app.res;

@SuppressWarnings("all")
public abstract class StringRes {
    /**
     * Each name repeats the hex digits of its initial value. The fields aren't final, so they
     * aren't compile-time constants: callers read the current value at run time, and any code can
     * reassign one.
     */
    public static int string7f12042c = 0x7f12042C;

    public static int string7f12042d = 0x7f12042D;

    public static int string7f12042e = 0x7f12042E;

    public static int string7f12042f = 0x7f12042F;

    /**
     * Order isn't numeric: this run sits below the four values above.
     */
    public static int string7f1203fb = 0x7f1203FB;

    public static int string7f1203fc = 0x7f1203FC;

    public static int string7f1203ff = 0x7f1203FF;

    public static int string7f120400 = 0x7f120400;

    public static int string7f120401 = 0x7f120401;

    public static int string7f120405 = 0x7f120405;

    public static int string7f120406 = 0x7f120406;

    public static int string7f120407 = 0x7f120407;

    public static int string7f120409 = 0x7f120409;

    public static int string7f12040a = 0x7f12040A;

    public static int string7f12040b = 0x7f12040B;

    public static int string7f12040f = 0x7f12040F;

    public static int string7f120410 = 0x7f120410;

    public static int string7f120411 = 0x7f120411;

    public static int string7f12041e = 0x7f12041E;

    public static int string7f12041f = 0x7f12041F;

    public static int string7f120420 = 0x7f120420;

    public static int string7f120421 = 0x7f120421;

    public static int string7f120422 = 0x7f120422;

    public static int string7f120423 = 0x7f120423;

    public static int string7f120424 = 0x7f120424;

    public static int string7f120425 = 0x7f120425;

    public static int string7f120426 = 0x7f120426;

    public static int string7f120427 = 0x7f120427;

    public static int string7f120428 = 0x7f120428;

    /**
     * Listed last, although 0x7f12042B falls between 0x7f120428 and 0x7f12042C.
     */
    public static int string7f12042b = 0x7f12042B;
}
