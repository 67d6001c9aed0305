/*
 * Reads and changes the country the app works in.
 */
package ru.mibetec.base.model.country

/** Gives the country the app works in; members are added by the screens that read it. */
interface CountryProviderContract {
    fun getCountry(): Country

    fun setCountry(country: Country)
}
