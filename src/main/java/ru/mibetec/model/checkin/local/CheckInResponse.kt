/*
 * Holds what a code check-in returns: an optional dialog built from the result's message.
 */
package ru.mibetec.model.checkin.local

import ru.mibetec.base.model.templates.local.ApiTemplate

/** A code check-in's answer: a dialog to show before leaving the code screen, if any. */
class CheckInResponse(val dialog: Dialog?) {
    class Dialog(val title: ApiTemplate?, val description: ApiTemplate?)
}
