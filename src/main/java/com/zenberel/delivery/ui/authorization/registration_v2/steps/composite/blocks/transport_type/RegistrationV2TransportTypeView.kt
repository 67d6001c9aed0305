/*
 * Declares the transport type block's view calls. The strategy on the interface makes each call
 * replace its previous one in the queue and be replayed to new views.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationV2TransportTypeView : MvpView {
    fun showItems(items: List<RegistrationV2TransportTypeItem>)
    fun showTitle(string: String)
    fun showContainer()
    fun setRadioGroupTag(tag: String)
}
