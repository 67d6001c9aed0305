/*
 * Reports a click on accept changes, with the button name under "button".
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class AcceptChangesClickEvent(
    @AnalyticsParam("button") val buttonName: String,
) : Event("accept_changes_click")
