/*
 * Resolves string resources through a Context in several ways. Strings can be looked up by id, by
 * resource name with a fallback, with named {key} replacement, with positional format arguments,
 * or as a one/few/many plural.
 */
package ru.mibetec.base.resource.strings

import android.content.Context
import androidx.annotation.StringRes

/** Reads the app's strings; named placeholders are written `{name}` in the resources. */
class StringResolver(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)

    /** The string with the given resource name, or [fallback] when there is none. */
    fun getString(name: String, @StringRes fallback: Int): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        // getIdentifier returns 0 for an unknown name, which selects the fallback.
        return context.getString(if (id != 0) id else fallback)
    }

    /** The one formatted-string call: each `{key}` of the string is replaced by its value. */
    fun getFormattedString(@StringRes id: Int, params: Map<String, String>): String =
        params.entries.fold(getString(id)) { text, (key, value) -> text.replace("{$key}", value) }

    /**
     * All named-placeholder overloads go through getFormattedString. Keys are replaced in map
     * order, so a value that contains a later {key} gets replaced too. Placeholders whose key is
     * not in the map stay as written.
     */
    fun formatString(@StringRes id: Int, params: Map<String, String>): String = getFormattedString(id, params)

    fun getStringWithParams(@StringRes id: Int, vararg params: Pair<String, String>): String = getFormattedString(id, params.toMap())

    fun format(@StringRes id: Int, vararg params: Pair<String, String>): String = getFormattedString(id, params.toMap())

    /** Positional arguments (`%s`, `%d`). */
    fun formatString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /** One, few or many by the count's last digits; the chosen string gets the count as `%d`. */
    fun getPlural(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String {
        // The sign is ignored when choosing the form, but the original count is what gets
        // formatted.
        val n = Math.abs(count)
        val id = when {
            // For example, 1 and 21 pick one, 3 and 24 pick few, and 11, 13 and 0 pick many.
            n % 10 == 1 && n % 100 != 11 -> one
            n % 10 in 2..4 && n % 100 !in 12..14 -> few
            else -> many
        }
        return formatString(id, count)
    }
}
