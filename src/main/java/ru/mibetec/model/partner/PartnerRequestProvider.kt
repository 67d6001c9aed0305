/*
 * Gives the partner request page URL from the string resources through StringResolver.
 */
package ru.mibetec.model.partner

import com.zenberel.delivery.R
import ru.mibetec.base.resource.strings.StringResolver

/** The request to become a partner, made on its web page. */
class PartnerRequestProvider(private val strings: StringResolver) {
    fun getRequestUrl(): String = strings.getString(R.string.main_partner_request_url)
}
