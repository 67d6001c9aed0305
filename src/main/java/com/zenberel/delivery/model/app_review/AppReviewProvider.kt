package com.zenberel.delivery.model.app_review

import android.content.Context
import ru.mibetec.base.utils.ContextUtils

/** Asks the courier to review the app on its store page. */
class AppReviewProvider {
    fun requestReview(context: Context) {
        ContextUtils.openUrl(context, "market://details?id=${context.packageName}")
    }
}
