/*
 * Pulls an order id out of a link intent. A link counts only when it has ACTION_VIEW and an id is
 * found.
 */
package com.zenberel.utils

import android.content.Intent

/** Order deep links: an ACTION_VIEW intent whose data is .../orders/{id} (or ?order_id={id}). */
object DeepLinkUtils {
    @JvmStatic
    fun isDeepLink(intent: Intent): Boolean = intent.action == Intent.ACTION_VIEW && getOrderId(intent) != null

    @JvmStatic
    fun getOrderId(intent: Intent): String? {
        val uri = intent.data ?: return null
        // The query parameter wins over the path.
        uri.getQueryParameter("order_id")?.let { return it }
        val segments = uri.pathSegments
        val i = segments.indexOf("orders")
        // For example, the path /app/orders/42 gives "42", while a path ending in orders gives
        // null.
        return if (i >= 0 && i + 1 < segments.size) segments[i + 1] else null
    }
}
