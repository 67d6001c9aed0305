/*
 * Gives callers the top-up screen's intent for one source fixed at construction, so they only need
 * a Context.
 */
package com.zenberel.delivery.ui.top_up

import android.content.Context
import android.content.Intent
import com.zenberel.delivery.model.top_up.TopUpProvider
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.analytics.events.TopUpEvents
import ru.mibetec.model.appconfig.AppConfigProvider

/** The intent that opens the top-up screen from [source]. */
class TopUpIntentBuilder(
    private val source: TopUpEvents.Source,
    private val appConfigProvider: AppConfigProvider,
    private val topUpProvider: TopUpProvider,
    private val strings: StringResolver,
) {
    /**
     * Each call returns a new intent from TopUpBalanceActivity.intent, carrying the source given
     * to the constructor.
     */
    fun build(context: Context): Intent = TopUpBalanceActivity.intent(context, source)
}
