/*
 * Keeps a requested flag in key-value storage and combines it with the courier's order count to
 * decide when a review is due.
 */
package com.zenberel.delivery.model.app_review

import android.content.Context
import com.zenberel.delivery.model.key_value.KeyValueStorage
import ru.mibetec.base.utils.ContextUtils
import ru.mibetec.model.courier.local.models.Courier

/** Asks the courier to review the app on its store page, once, after enough completed orders. */
class AppReviewProvider {
    private val storage = KeyValueStorage("app_review")

    /**
     * Due only with a courier, at least REVIEW_AFTER_ORDERS orders and no stored request; 20
     * orders qualifies, 19 does not.
     */
    fun isDue(courier: Courier?): Boolean =
        courier != null && courier.stats.ordersCount >= REVIEW_AFTER_ORDERS && storage.getBoolean("requested") != true

    fun requestReview(context: Context) {
        // The flag is stored before the page opens, so if opening throws, the review is still not
        // due again.
        storage.putBoolean("requested", true)
        ContextUtils.openUrl(context, "market://details?id=${context.packageName}")
    }

    companion object {
        const val REVIEW_AFTER_ORDERS = 20
    }
}
