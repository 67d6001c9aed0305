/*
 * Holds the courier with a default for every field, so an answer that leaves fields out still
 * builds a Courier.
 */
package ru.mibetec.model.courier.local.models

import com.zenberel.delivery.model.announcement.Announcement
import com.zenberel.delivery.model.user.requisites.structure.TextRequisite
import java.io.Serializable

/** The signed-in courier as the API sends it. */
class Courier(
    val courierId: String = "",
    val name: String = "",
    val rating: Int = 0,
    val isFbe: Boolean = false,
    val stats: Stats = Stats(),
    val hasPassport: Boolean = true,
    val requisites: Map<String, String>? = null,
    val editableRequisites: List<String>? = null,
    /** The ISO code of the courier's country. */
    val country: String? = null,
    val vehicle: Vehicle? = null,
    val announcement: Announcement? = null,
    val isSelfEmployed: Boolean = false,
) : Serializable {
    /**
     * A requisite is editable only when its key is in editableRequisites; a null list counts as
     * empty.
     */
    fun isRequisiteEditable(requisite: TextRequisite): Boolean = editableRequisites.orEmpty().contains(requisite.key)

    /**
     * Looks the value up by the requisite's key; returns null when requisites is null or lacks the
     * key.
     */
    fun getRequisiteValue(requisite: TextRequisite): CharSequence? = requisites?.get(requisite.key)

    class Stats(val ordersCount: Int = 0) : Serializable
}
