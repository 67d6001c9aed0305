/*
 * Holds server-sent info popups, each with a text template and an optional link. Remembers per
 * popup id whether it was shown.
 */
package infopopup

import com.zenberel.delivery.model.key_value.KeyValueStorage
import ru.mibetec.base.model.templates.remote.TemplateDto

/** A popup the server sends in the app config: its text, with an optional link. */
class InfoPopup(val id: String, val template: TemplateDto, val url: String? = null)

/** Info popups sent by the server; remembers which were shown. */
class InfoPopupProvider {
    private val shown = KeyValueStorage("shown_info_popups")

    /**
     * Anything but a stored true reads as not shown.
     */
    fun isShown(id: String): Boolean = shown.getBoolean(id) == true

    fun markShown(id: String) {
        shown.putBoolean(id, true)
    }
}
