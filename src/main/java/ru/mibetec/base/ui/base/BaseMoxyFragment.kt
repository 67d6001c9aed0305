/*
 * Bases for Moxy fragments and dialog fragments whose presenter class is read from the subclass's
 * generic argument and built through Injector, with the fragment passed along. presenterProvider
 * defers that lookup until it is called. The flow variant also owns its own Cicerone and attaches
 * its navigator to the child fragment manager only between onResume and onPause, so inner screens
 * show inside containerId.
 */
package ru.mibetec.base.ui.base

import android.content.Context
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import moxy.MvpAppCompatDialogFragment
import moxy.MvpAppCompatFragment
import moxy.MvpPresenter
import navigation.Router
import ru.mibetec.base.di.Injector
import ru.mibetec.model.analytics.screens.Screen
import javax.inject.Provider

/** A Moxy fragment whose presenter [P] is built by the registered module method returning P. */
abstract class BaseMoxyFragment<P : MvpPresenter<*>> : MvpAppCompatFragment() {
    /**
     * typeArgument walks up to the class given for P: a fragment extending
     * BaseMoxyFragment<MyPresenter> yields MyPresenter.
     */
    val presenterProvider = Provider<P> { Injector.get(typeArgument(javaClass, BaseMoxyFragment::class.java), this) }

    abstract val presenter: P

    /** What child screens report to: the presenter. */
    open val coordinator: Any? get() = presenter

    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
    }
}

/** A Moxy fragment with its own navigation inside [containerId]. */
abstract class BaseMoxyFlowFragment<P : MvpPresenter<*>> : BaseMoxyFragment<P>() {
    /**
     * Its own router, apart from the activity's, created for each fragment instance.
     */
    val cicerone: Cicerone<Router> = Cicerone.create(Router())

    abstract val containerId: Int

    /** The screen named to analytics. */
    open fun getAnalyticsScreen(): Screen? = null

    override fun onResume() {
        super.onResume()
        // The child fragment manager keeps inner screens inside this fragment's containerId.
        cicerone.getNavigatorHolder().setNavigator(AppNavigator(requireActivity(), containerId, childFragmentManager))
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }
}

/** A Moxy dialog fragment whose presenter [P] is built by the registered module method returning P. */
abstract class BaseMoxyDialogFlowFragment<P : MvpPresenter<*>> : MvpAppCompatDialogFragment() {
    val presenterProvider = Provider<P> { Injector.get(typeArgument(javaClass, BaseMoxyDialogFlowFragment::class.java), this) }

    abstract val presenter: P

    open val coordinator: Any? get() = presenter

    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
    }
}
