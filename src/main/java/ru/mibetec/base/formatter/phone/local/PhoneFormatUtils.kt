/*
 * Formats a phone number for display from its digits only.
 */
package ru.mibetec.base.formatter.phone.local

import ru.mibetec.base.model.phone.PhoneNumber

/** Shows an 11-digit number as "+7 999 123-45-67"; other numbers as they are. */
class PhoneFormatUtils {
    fun format(phone: PhoneNumber): String? {
        // For example, "8 (999) 123-45-67" has 11 digits and becomes "+8 999 123-45-67". Any other
        // digit count returns the number unchanged.
        val d = phone.number.filter { it.isDigit() }
        return if (d.length == 11) "+${d[0]} ${d.substring(1, 4)} ${d.substring(4, 7)}-${d.substring(7, 9)}-${d.substring(9)}" else phone.number
    }
}
