package com.zenberel.delivery.ui.contract.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.R
import com.zenberel.delivery.model.onboarding.local.Onboarding
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails
import com.zenberel.delivery.ui.web_view.WebViewActivity
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.in_store_assignment.local.InStoreAssignment

/** Opens the route details screen. */
class RouteDetailsScreen : FragmentScreen {
    override fun createFragment(factory: FragmentFactory) = RouteDetailsFragment()
}

/** The screens reached from route details: each shows its title and what it is handed. */
class RouteDetailsScreens(private val strings: StringResolver) : RouteDetailsFragmentScreen {
    private fun info(title: String, vararg lines: String?): Screen = FragmentScreen { RouteInfoFragment.create(title, lines.filterNotNull()) }

    private fun info(title: Int, vararg lines: String?) = info(strings.getString(title), *lines)

    override fun openTariffDetails(tariffDetails: FullTariffDetails) = info(tariffDetails.title, *tariffDetails.lines.toTypedArray())

    override fun openOnboarding(onboarding: Onboarding) = info(R.string.route_onboarding)

    override fun openCancellationReason(contractHash: String, cancellationReasonId: String, comment: String) =
        info(R.string.route_cancel, cancellationReasonId, comment)

    override fun openRouteMap() = info(R.string.route_store_map)

    override fun openStoreDetails(store: InStoreAssignment.Store) = info(store.name, store.address)

    override fun openStoreContacts(store: InStoreAssignment.Store) = info(store.name, store.address)

    override fun openSupport() = info(R.string.route_support)

    override fun openCheckIn() = info(R.string.route_start)

    override fun openStoreMap(store: InStoreAssignment.Store) = info(R.string.route_store_map, store.name, store.address)

    override fun openWebView(url: String, title: String, errorTitle: String): Screen =
        ActivityScreen { Intent(it, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title) }
}

class RouteInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(requireContext()).apply {
        text = (listOf(requireArguments().getString(TITLE)) + requireArguments().getStringArrayList(LINES).orEmpty()).joinToString("\n")
    }

    companion object {
        private const val TITLE = "title"
        private const val LINES = "lines"

        fun create(title: String, lines: List<String>) = RouteInfoFragment().apply {
            arguments = Bundle().apply { putString(TITLE, title); putStringArrayList(LINES, ArrayList(lines)) }
        }
    }
}
