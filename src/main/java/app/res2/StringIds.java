/*
 * Gives names to Android string resource ids. Fourteen numbered fields get literal ids in the
 * static block, and twenty-one named fields copy ids from the app's generated R.string class. All
 * are public and non-final, so any code can overwrite a value and change what later lookups
 * return.
 */
package app.res2;

public abstract class StringIds {
    /**
     * The number in each name only follows declaration order, so the name does not show which text
     * the id resolves to; check the assigned value before reusing one.
     */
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
        // Assigned in ascending id order, but stringRes13 (2131952563) and stringRes14
        // (2131952622) sit far above stringRes12 (2131952187), so they do not belong to one run.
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
    /**
     * Each of these reads an R.string entry, so renaming or removing that resource breaks the
     * build here rather than failing when the text is looked up. The values follow whatever ids
     * the resource build assigns, unlike the literal ids above.
     */
    public static int cancelContractTitle = com.zenberel.delivery.R.string.route_cancel_contract_title;
    public static int cancelContractMessage = com.zenberel.delivery.R.string.route_cancel_contract_message;
    public static int cancelContractConfirm = com.zenberel.delivery.R.string.route_cancel_contract_confirm;
    public static int cancelContractDismiss = com.zenberel.delivery.R.string.route_cancel_contract_dismiss;
    public static int errorTitle = com.zenberel.delivery.R.string.route_error_title;
    public static int errorMessage = com.zenberel.delivery.R.string.route_error_message;
    public static int contractCancelledTitle = com.zenberel.delivery.R.string.route_contract_cancelled_title;
    public static int contractCancelledMessage = com.zenberel.delivery.R.string.route_contract_cancelled_message;
    public static int passportRequiredMessage = com.zenberel.delivery.R.string.route_passport_required_message;
    public static int okButton = com.zenberel.delivery.R.string.route_ok_button;
    public static int tooFarTitle = com.zenberel.delivery.R.string.route_too_far_title;
    public static int tooFarMessage = com.zenberel.delivery.R.string.route_too_far_message;
    public static int networkErrorMessage = com.zenberel.delivery.R.string.route_network_error_message;
    public static int arrivalFailedMessage = com.zenberel.delivery.R.string.route_arrival_failed_message;
    public static int retryButton = com.zenberel.delivery.R.string.route_retry_button;
    public static int showQrCodeButton = com.zenberel.delivery.R.string.route_show_qr_code_button;
    public static int linkScreenTitle = com.zenberel.delivery.R.string.route_link_screen_title;
    public static int arrivalDeclinedMessage = com.zenberel.delivery.R.string.route_arrival_declined_message;
    public static int arrivalUnavailableMessage = com.zenberel.delivery.R.string.route_arrival_unavailable_message;
    public static int arrivalBlockedMessage = com.zenberel.delivery.R.string.route_arrival_blocked_message;
    /**
     * Keeps the R entry's own name instead of a camelCase alias, and it is the only field in this
     * group whose resource lacks the route_ prefix.
     */
    public static int registration_2_label_transport_type = com.zenberel.delivery.R.string.registration_2_label_transport_type;
}
