package ru.mibetec.base.model.templates.local

import java.io.Serializable

/** An icon the server names (e.g. "store", "flag"); the view picks its drawable by name. */
data class DetailIcon(val name: String) : Serializable
