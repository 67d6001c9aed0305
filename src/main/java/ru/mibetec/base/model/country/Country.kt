package ru.mibetec.base.model.country

import java.io.Serializable

/** The country the app works in, by its ISO code (e.g. "in"). */
data class Country(val code: String) : Serializable
