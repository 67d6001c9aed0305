/*
 * Declares the calls the registration flow presenter makes on its view, and how each call is kept
 * for views that attach later.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import ru.mibetec.base.ui.alerts.AlertMessage

interface RegistrationV2FlowView : MvpView {
    /**
     * One-execution calls run once on a view and then leave the queue.
     */
    @OneExecution
    fun hideKeyboard()

    @OneExecution
    fun goForwardToNextStep()

    @OneExecution
    fun goBackToPreviousStep()

    /**
     * Both loading calls share the loading tag, so only the latest of them is kept and replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "loading")
    fun hideLoading()

    @OneExecution
    fun showAlert(message: AlertMessage)

    @OneExecution
    fun showErrorDialog(title: String, errorMessage: String)
}
