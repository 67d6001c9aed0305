/*
 * Hands out one shared PhoneFormatUtils under both of its type names.
 */
package phone

import ru.mibetec.base.formatter.phone.local.PhoneFormatUtils

typealias PhoneFormatter = PhoneFormatUtils

class PhoneFormatProvider {
    private val utils = PhoneFormatUtils()

    fun getPhoneFormatUtils(): PhoneFormatUtils = utils
    fun getPhoneFormatter(): PhoneFormatter = utils
}
