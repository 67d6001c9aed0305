/*
 * The local, serializable form of a server text template: the text with {name} placeholders, plus
 * a typed value for each placeholder.
 */
package ru.mibetec.base.model.templates.local

import java.io.Serializable

/**
 * A server text with `{name}` placeholders, each filled from its param: TEXT as is, DATETIME (an ISO date-time)
 * and INTERVAL (two ISO date-times joined by '/') formatted by the app.
 */
data class ApiTemplate(
    val text: String,
    val params: Map<String, Param> = emptyMap(),
) : Serializable {

    data class Param(val type: Type, val value: String) : Serializable

    enum class Type { TEXT, DATETIME, INTERVAL }
}
