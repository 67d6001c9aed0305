/*
 * Hosts the main store and builds its view in code: two scrolling rows of buttons and the working
 * switch above a container. Buttons and back dispatch Run messages, the switch dispatches
 * ChangeWorkingStatus, and the switch mirrors state while the view lives. The router lives in a
 * RouterHolder ViewModel. The navigator that applies its commands to the container is set only
 * between onResume and onPause.
 */
package com.zenberel.delivery.ui.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.main.MainPath
import com.zenberel.delivery.ui.main.store.MainStore
import kotlinx.coroutines.launch
import navigation.Router
import ru.mibetec.base.ui.base.BaseTeaFragment
import java.io.Serializable

/**
 * The main screen: its controls above a container, each dispatching through the store (kept across recreation),
 * which opens screens in the container through the retained router. Back closes the screen on top while there is one.
 */
class MainFragment : BaseTeaFragment<MainStore>() {
    companion object {
        /**
         * initialScreen, initialNotification and initialMessage read these keys back, and nulls
         * are stored and read back as null. A non-null screen must be Serializable or the cast
         * throws.
         */
        fun newInstance(screen: MainPath?, notification: String?, message: String?) = MainFragment().apply {
            arguments = Bundle().apply {
                putSerializable("screen", screen as Serializable?)
                putString("notification", notification)
                putString("message", message)
            }
        }
    }

    /** Keeps the router across recreation, so the retained store's executor keeps navigating this screen. */
    class RouterHolder : ViewModel() {
        /**
         * Each holder creates its own Cicerone around navigation.Router, so each fragment's
         * ViewModel scope gets its own router and navigator holder.
         */
        private val cicerone = Cicerone.create(navigation.Router())

        fun router(): com.github.terrakok.cicerone.Router = cicerone.router

        val navigatorHolder get() = cicerone.getNavigatorHolder()
    }

    /**
     * Created on first use in onResume and kept for the fragment's life. It puts screens into
     * main_fragment_container through the child fragment manager, so they nest in this fragment,
     * and runs a Router.WithActivity command's block with the activity instead of navigating.
     */
    private val navigator by lazy {
        object : AppNavigator(requireActivity(), R.id.main_fragment_container, childFragmentManager) {
            override fun applyCommand(command: Command) = if (command is Router.WithActivity) command.block(activity) else super.applyCommand(command)
        }
    }

    /**
     * Starts disabled; onViewCreated enables it only while child screens are stacked, so otherwise
     * back goes on to the activity.
     */
    private val closeScreen = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = run(MainStore.Action.CloseScreen)
    }

    fun storeOwner(): ViewModelStoreOwner = this

    /**
     * ViewModelProvider(this) returns the same holder on every call from this fragment, so
     * onResume and onPause reach one navigator holder.
     */
    fun routerHolder(): RouterHolder = ViewModelProvider(this)[RouterHolder::class.java]

    fun initialScreen(): MainPath? = requireArguments().getSerializable("screen") as MainPath?

    fun initialNotification(): String? = requireArguments().getString("notification")

    fun initialMessage(): String? = requireArguments().getString("message")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads store once here, so it is obtained in onCreate rather than first in onCreateView.
        store
    }

    private fun run(action: MainStore.Action) = store.dispatch(MainStore.Msg.Run(action))

    private fun button(text: Int, action: MainStore.Action) = Button(requireContext()).apply { setText(text); setOnClickListener { run(action) } }

    private fun row(vararg views: View) = HorizontalScrollView(requireContext()).apply {
        addView(LinearLayout(context).apply { views.forEach(::addView) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val working = SwitchCompat(requireContext()).apply {
            setText(R.string.main_on_shift)
            // The switch has already toggled when the click listener runs, so isChecked is the new
            // value.
            setOnClickListener { store.dispatch(MainStore.Msg.ChangeWorkingStatus(isChecked)) }
        }
        // Setting isChecked does not fire the click listener, so mirroring state here never sends
        // a message back.
        viewLifecycleOwner.lifecycleScope.launch { store.state.collect { working.isChecked = it.isWorking } }
        return requireContext().column(
            row(
                button(R.string.main_active_orders, MainStore.Action.OpenScreen(MainPath.Orders.Active)),
                button(R.string.main_available_orders, MainStore.Action.OpenScreen(MainPath.Orders.Available)),
                button(R.string.main_route, MainStore.Action.OpenScreen(MainPath.Route)),
                working
            ),
            row(
                button(R.string.statistics_title, MainStore.Action.OpenStatistics),
                button(R.string.carprofileItemTitle, MainStore.Action.OpenVehicleSelection),
                button(R.string.main_requisites, MainStore.Action.OpenRequisites),
                button(R.string.main_bonuses, MainStore.Action.OpenBonuses),
                button(R.string.main_partner_request, MainStore.Action.OpenPartnerRequest),
                button(R.string.main_support, MainStore.Action.OpenSupport)
            ),
            FrameLayout(requireContext()).apply {
                id = R.id.main_fragment_container
                // Zero height with weight 1 gives the container all the height left below the two
                // rows.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closeScreen)
        val screens = childFragmentManager
        screens.addOnBackStackChangedListener { closeScreen.isEnabled = screens.backStackEntryCount > 0 }
        // Covers screens already stacked when the view is re-created, which the listener does not
        // report.
        closeScreen.isEnabled = screens.backStackEntryCount > 0
    }

    override fun onResume() {
        super.onResume()
        // Commands the router gets while no navigator is set wait in Cicerone's buffer and run
        // once this is set.
        routerHolder().navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        routerHolder().navigatorHolder.removeNavigator()
        super.onPause()
    }
}
