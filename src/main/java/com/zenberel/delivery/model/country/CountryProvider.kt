/*
 * Keeps the current country in memory only, so each process starts from the default again.
 * CountryModule hands the container whatever the provider holds when it is asked.
 */
package com.zenberel.delivery.model.country

import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract

/** The country the app works in; India until the courier changes it. */
class CountryProvider : CountryProviderContract {
    /**
     * Volatile, so a country set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var country = Country("in")

    override fun getCountry(): Country = country

    override fun setCountry(country: Country) {
        this.country = country
    }
}

/** Gives the container the current country. */
class CountryModule : BaseModule() {
    fun country(countryProvider: CountryProviderContract): Country = countryProvider.getCountry()
}
