package ru.mibetec.model.bonus

import com.zenberel.delivery.R
import ru.mibetec.base.resource.strings.StringResolver

/** The courier's bonus programme, shown on its web page. */
class BonusProvider(private val strings: StringResolver) {
    fun getBonusesUrl(): String = strings.getString(R.string.main_bonuses_url)
}
