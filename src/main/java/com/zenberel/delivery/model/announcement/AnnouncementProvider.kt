/*
 * Records shown announcement IDs in key-value storage so callers can check whether an ID was
 * shown.
 */
package com.zenberel.delivery.model.announcement

import com.zenberel.delivery.model.key_value.KeyValueStorage
import java.io.Serializable

/** An announcement to the courier, with an optional link. */
class Announcement(val id: String, val text: String, val url: String? = null) : Serializable

/** Announcements to the courier; remembers which were shown. */
class AnnouncementProvider {
    private val shown = KeyValueStorage("shown_announcements")

    /**
     * An ID that was never marked reads as not shown; only a stored true counts.
     */
    fun isShown(id: String): Boolean = shown.getBoolean(id) == true

    fun markShown(id: String) {
        shown.putBoolean(id, true)
    }
}
