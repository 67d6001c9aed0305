package com.zenberel.delivery.model.app_review

import android.content.Context
import ru.mibetec.base.utils.ContextUtils

/** Asks the courier to review the app on its store page, once. */
class AppReviewProvider {
    var isRequested = false
        private set

    fun requestReview(context: Context) {
        isRequested = true
        ContextUtils.openUrl(context, "market://details?id=${context.packageName}")
    }
}
