package com.zenberel.delivery.ui.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.main.MainPath
import com.zenberel.delivery.ui.main.store.MainStore
import ru.mibetec.base.ui.base.BaseTeaFragment
import java.io.Serializable

/** The main screen: its store (kept across recreation) opens screens in its container through the retained router. */
class MainFragment : BaseTeaFragment<MainStore>() {
    companion object {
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
        private val cicerone = Cicerone.create(navigation.Router())

        fun router(): com.github.terrakok.cicerone.Router = cicerone.router

        val navigatorHolder get() = cicerone.getNavigatorHolder()
    }

    private val navigator by lazy { AppNavigator(requireActivity(), R.id.main_fragment_container, childFragmentManager) }

    fun storeOwner(): ViewModelStoreOwner = this

    fun routerHolder(): RouterHolder = ViewModelProvider(this)[RouterHolder::class.java]

    fun initialScreen(): MainPath? = requireArguments().getSerializable("screen") as MainPath?

    fun initialNotification(): String? = requireArguments().getString("notification")

    fun initialMessage(): String? = requireArguments().getString("message")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FrameLayout(requireContext()).apply { id = R.id.main_fragment_container }

    override fun onResume() {
        super.onResume()
        routerHolder().navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        routerHolder().navigatorHolder.removeNavigator()
        super.onPause()
    }
}
