/*
 * Keeps one accepted copy of each order by id. Reports when a later copy differs in its start date
 * or in its points' ids and addresses.
 */
package history

import ru.mibetec.model.order.local.Order
import java.util.concurrent.ConcurrentHashMap

/** The version of each order the courier last accepted; a newer version with other points or start is a change. */
class VersionHistory {
    private val accepted = ConcurrentHashMap<String, Order>()

    /** The accepted version when [order] differs from it; the first version seen counts as accepted. */
    fun findPreviousVersion(order: Order): Order? {
        // putIfAbsent stores the first copy seen and returns null for it. Later copies never
        // replace the stored one.
        val previous = accepted.putIfAbsent(order.id, order) ?: return null
        return previous.takeIf { content(it) != content(order) }
    }

    /** The next version seen becomes the accepted one. */
    fun accept(orderId: String) {
        // Dropping the copy lets the next findPreviousVersion store a fresh baseline.
        accepted.remove(orderId)
    }

    private fun content(order: Order) = listOf(order.startDate, order.points.map { it.id to it.address })
}
