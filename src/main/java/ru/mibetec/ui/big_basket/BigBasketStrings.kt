/*
 * Collects the string resource ids used by the big-basket screens; each value is an Int id, not
 * text.
 */
package ru.mibetec.ui.big_basket

object BigBasketStrings {
    val scanBinLocationTitle = R.string.big_basket_scan_bin_location_title
    val networkErrorMessage = R.string.network_error_no_internet
    val checkInErrorMessage = R.string.big_basket_check_in_error
    val openBoxFailedMessage = R.string.big_basket_open_box_failed
    val okButton = R.string.ok
    val wrongCodeMessage = R.string.big_basket_wrong_code
}
