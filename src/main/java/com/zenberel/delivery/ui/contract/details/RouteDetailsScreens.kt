/*
 * Defines where the route details screen can navigate. RouteDetailsScreen opens the fragment
 * itself. RouteDetailsScreens answers each destination the presenter asks for with a text screen
 * built from a title and optional lines. The exception is openWebView, which launches
 * WebViewActivity.
 */
package com.zenberel.delivery.ui.contract.details

import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.R
import com.zenberel.delivery.model.onboarding.local.Onboarding
import com.zenberel.delivery.ui.main.view.MainTextFragment
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails
import com.zenberel.delivery.ui.web_view.WebViewActivity
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.in_store_assignment.local.InStoreAssignment

/** Opens the route details screen. */
class RouteDetailsScreen : FragmentScreen {
    /**
     * The FragmentFactory is not used; the fragment is constructed directly.
     */
    override fun createFragment(factory: FragmentFactory) = RouteDetailsFragment()
}

/** The screens reached from route details: each shows its title and what it is handed. */
class RouteDetailsScreens(private val strings: StringResolver) : RouteDetailsFragmentScreen {
    /**
     * Joins the title and the non-null lines with newlines. For example, title Store with lines
     * Main St and null yields Store, then Main St on the next line.
     */
    private fun info(title: String, vararg lines: String?): Screen =
        FragmentScreen { RouteInfoFragment.newInstance((listOf(title) + lines.filterNotNull()).joinToString("\n")) }

    /**
     * Resolves the string resource to its text, then spreads the same lines into the String
     * overload.
     */
    private fun info(title: Int, vararg lines: String?) = info(strings.getString(title), *lines)

    /**
     * The tariff's lines are converted to an array so they can be spread as varargs.
     */
    override fun openTariffDetails(tariffDetails: FullTariffDetails) = info(tariffDetails.title, *tariffDetails.lines.toTypedArray())

    override fun openOnboarding(onboarding: Onboarding) = info(R.string.route_onboarding)

    /**
     * Lists the reason id and then the comment under the confirm title.
     */
    override fun openCancellationReason(contractHash: String, cancellationReasonId: String, comment: String) =
        info(R.string.route_cancel_contract_confirm, cancellationReasonId, comment)

    override fun openRouteMap() = info(R.string.route_store_map)

    override fun openStoreDetails(store: InStoreAssignment.Store) = info(store.name, store.address)

    /**
     * Contacts show the same text as store details.
     */
    override fun openStoreContacts(store: InStoreAssignment.Store) = info(store.name, store.address)

    override fun openSupport() = info(R.string.action_support)

    override fun openCheckIn() = info(R.string.route_start)

    override fun openStoreMap(store: InStoreAssignment.Store) = info(R.string.route_store_map, store.name, store.address)

    /**
     * The ActivityScreen lambda receives the Context needed to build the intent.
     */
    override fun openWebView(url: String, title: String, errorTitle: String): Screen =
        ActivityScreen { WebViewActivity.createIntent(it, url, title) }
}

/** A screen reached from route details shows its text as the main screen's text screens do. */
typealias RouteInfoFragment = MainTextFragment
