/*
 * Holds a check-in answer; CheckInProvider pushes its order into OrderProvider before callers
 * receive it.
 */
package ru.mibetec.model.checkin.local

import ru.mibetec.base.model.templates.local.ApiTemplate
import ru.mibetec.model.order.local.Order

/** A sent check-in or upload: the order as the server has it now, and the message to show, if any. */
class CheckInResult(val order: Order?, val message: Messages?) {
    class Messages(val title: ApiTemplate?, val text: ApiTemplate?)
}
