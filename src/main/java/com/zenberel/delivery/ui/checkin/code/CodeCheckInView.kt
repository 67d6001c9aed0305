/*
 * Defines the commands a code check-in presenter sends to its screen. Under
 * AddToEndSingleStrategy, each command replaces the last command of the same name and is replayed
 * to a reattached view, so the title, button and warning settings survive recreation.
 */
package com.zenberel.delivery.ui.checkin.code

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

@StateStrategyType(AddToEndSingleStrategy::class)
interface CodeCheckInView : MvpView {
    fun setTitle(title: String)
    fun setDescription(description: String)
    fun showLoading()
    fun hideLoading()
    fun showSpinner()
    fun hideSpinner()
    /**
     * OneExecution runs the error once on the attached view and does not replay it after
     * recreation.
     */
    @OneExecution
    fun showError(message: String)
    fun showContinueButton()
    fun hideContinueButton()
    fun setButtonText(title: String)
    fun showSecondaryButton()
    fun hideSecondaryButton()
    fun setSecondaryButtonText(title: String)
    fun showWarning()
    fun hideWarning()
    fun setWarningText(text: String?)
    fun setCode(code: String)
    /**
     * Finishing is one-shot too, so a recreated screen does not receive it again.
     */
    @OneExecution
    fun finishWithResult()
    @OneExecution
    fun showCheckInDialog(title: CharSequence?, description: CharSequence?, buttonText: String?)
}
