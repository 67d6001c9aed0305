/*
 * Reads the server's template JSON through Gson field names and turns it into ApiTemplate,
 * replacing every missing value with a default.
 */
package ru.mibetec.base.model.templates.remote

import com.google.gson.annotations.SerializedName
import ru.mibetec.base.model.templates.local.ApiTemplate

/** ApiTemplate as the API sends it: {"text": "...{time}...", "params": {"time": {"type": "datetime", "value": "..."}}}. */
data class TemplateDto(
    @SerializedName("text") val text: String? = null,
    @SerializedName("params") val params: Map<String, ParamDto>? = null,
) {
    data class ParamDto(
        @SerializedName("type") val type: String? = null,
        @SerializedName("value") val value: String? = null,
    )

    /** Unknown param types are kept as text. */
    fun toApiTemplate(): ApiTemplate = ApiTemplate(
        text.orEmpty(),
        params.orEmpty().mapValues { (_, p) ->
            val type = ApiTemplate.Type.values().firstOrNull { it.name.equals(p.type, ignoreCase = true) } ?: ApiTemplate.Type.TEXT
            /**
             * A null value becomes an empty string.
             */
            ApiTemplate.Param(type, p.value.orEmpty())
        },
    )
}
