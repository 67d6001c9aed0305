/*
 * Turns a detailed contract into the ordered item list that RouteDetailsFragment renders. The list
 * is a header, then store entries when an in-store assignment exists, onboarding and link entries
 * when present, and five fixed action buttons. listOfNotNull drops each absent optional, so the
 * remaining items keep their relative order.
 */
package com.zenberel.delivery.ui.contract.details

import templates.ApiTemplateFormatter
import color.ColorProvider
import com.zenberel.delivery.R
import com.zenberel.delivery.model.contract.model.entity.DetailedContract
import com.zenberel.delivery.model.onboarding.local.Onboarding
import instore.InStoreAssignmentItem
import ru.mibetec.base.formatter.currency.local.CurrencyFormatUtils
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider

/** The route's header: its name and terms; a click shows the tariff. */
data class ContractHeaderItem(val contractId: Long, val title: String, val details: String)

/**
 * Becomes a button only when an onboarding is supplied.
 */
data class OnboardingItem(val title: String)

/**
 * The presenter receives url when the button is clicked; title is the button label.
 */
data class LinkItem(val url: String, val title: String)

/** A button of the screen; [action] names the presenter call it makes. */
data class ActionItem(val action: Action, val title: String) {
    /**
     * Declaration order does not set screen order; map does.
     */
    enum class Action { START, CONFIRM_ARRIVAL, STORE_MAP, SUPPORT, REFRESH, CANCEL }
}

class ViewItemMapper(
    private val appConfigProvider: AppConfigProvider,
    private val currencyFormatUtils: CurrencyFormatUtils,
    private val strings: StringResolver,
    private val dateTimeFormatter: DateTimeFormatter,
    private val apiTemplateFormatter: ApiTemplateFormatter,
    private val colors: ColorProvider,
) {
    fun map(contract: DetailedContract, onboarding: Onboarding?, showOnboarding: Boolean, isArrivingAtTheStore: Boolean): List<Any> {
        // Null when the contract has no in-store assignment, which removes both store entries.
        val store = contract.inStoreAssignment?.store
        // Returns List<Any> because the items share no type, so the fragment tells them apart with
        // is checks. Header details join start time, region and tariff with a middle dot, for
        // example 09:00 · North · Standard.
        return listOfNotNull(
            ContractHeaderItem(contract.id, contract.name, listOf(contract.startDateTime, contract.region, contract.tariff).joinToString(" · ")),
            store?.let {
                // While arriving, the list is empty, so the fragment adds no Arrive or QR buttons
                // until arrival ends.
                val actions = if (isArrivingAtTheStore) emptyList() else listOf(
                    InStoreAssignmentItem.Action.Arrive(strings.getString(R.string.route_store_arrive)),
                    InStoreAssignmentItem.Action.ShowQrCode(strings.getString(R.string.route_show_qr_code_button)),
                )
                // isArrivingAtTheStore tells the fragment to place a spinner under the store.
                InStoreAssignmentItem(it.name, it.address, isArrivingAtTheStore, actions)
            },
            store?.let { ActionItem(ActionItem.Action.STORE_MAP, strings.getString(R.string.route_store_map)) },
            onboarding?.let { OnboardingItem(strings.getString(R.string.route_onboarding)) },
            contract.link?.let { LinkItem(it, strings.getString(R.string.route_link_screen_title)) },
            ActionItem(ActionItem.Action.START, strings.getString(R.string.route_start)),
            ActionItem(ActionItem.Action.CONFIRM_ARRIVAL, strings.getString(R.string.route_confirm_arrival)),
            ActionItem(ActionItem.Action.REFRESH, strings.getString(R.string.route_refresh)),
            ActionItem(ActionItem.Action.SUPPORT, strings.getString(R.string.action_support)),
            ActionItem(ActionItem.Action.CANCEL, strings.getString(R.string.route_cancel_contract_confirm)),
        )
    }
}
