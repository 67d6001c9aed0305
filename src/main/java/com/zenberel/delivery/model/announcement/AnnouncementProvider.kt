package com.zenberel.delivery.model.announcement

/** Announcements to the courier; remembers which were shown. */
class AnnouncementProvider {
    private val shown = mutableSetOf<String>()

    fun markShown(id: String) {
        shown += id
    }
}
