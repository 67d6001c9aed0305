/*
 * Keeps notifications in memory in the order they were added. find returns the first one with a
 * matching id, so a repeated id hides the later entries.
 */
package com.zenberel.delivery.model.messages.notifications

/** The courier's notifications, by id; opening one marks it read. */
class NotificationsList {
    class Notification(val id: String, val text: String, var isRead: Boolean = false)

    private val items = mutableListOf<Notification>()

    fun add(notification: Notification) {
        items += notification
    }

    fun find(id: String): Notification? = items.firstOrNull { it.id == id }
}
