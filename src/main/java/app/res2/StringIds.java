package app.res2;

/**
 * The fields are static but not final, so they are not compile-time constants. They cannot serve
 * as switch case labels, and an assignment anywhere changes the value every later reader sees.
 */
public abstract class StringIds {
    public static int stringRes1;
    public static int stringRes2;
    public static int stringRes3;
    public static int stringRes4;
    public static int stringRes5;
    public static int stringRes6;
    public static int stringRes7;
    public static int stringRes8;
    public static int stringRes9;
    public static int stringRes10;
    public static int stringRes11;
    public static int stringRes12;
    public static int stringRes13;
    public static int stringRes14;

    static {
        // Values rise with the field number, from 2131951625 to 2131952622, and all fit in a
        // positive int.
        stringRes1 = 2131951625;
        stringRes2 = 2131951918;
        stringRes3 = 2131951921;
        stringRes4 = 2131951925;
        stringRes5 = 2131951926;
        stringRes6 = 2131952151;
        stringRes7 = 2131952154;
        stringRes8 = 2131952159;
        stringRes9 = 2131952160;
        stringRes10 = 2131952167;
        stringRes11 = 2131952176;
        stringRes12 = 2131952187;
        stringRes13 = 2131952563;
        stringRes14 = 2131952622;
    }
}
