/*
 * Base for fragments driven by the app's ViewModel: the view model class is read from the first
 * generic argument and built lazily through Injector on first read. Once the view is created, the
 * view model is initialized and its effects are collected only while the view lifecycle is at
 * least STARTED. The flow subclass adds a nested Cicerone that is attached to the child fragment
 * manager between onResume and onPause.
 */
package ru.mibetec.base.ui.base

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import kotlinx.coroutines.launch
import navigation.Router
import ru.mibetec.base.di.Injector
import ru.mibetec.base.mvvm.ViewModel
import ru.mibetec.model.analytics.screens.AnalyticsScreen
import ru.mibetec.model.analytics.screens.Screen

/** A fragment over a [ViewModel]: [VM] comes from the registered module method returning it; its effects go to [handleEffect]. */
abstract class BaseMvvmFragment<VM : ViewModel<*, E>, E> : Fragment() {
    /**
     * Built once per fragment instance; typeArgument resolves VM even through an intermediate
     * generic subclass.
     */
    val viewModel: VM by lazy { Injector.get(typeArgument<VM>(javaClass, BaseMvvmFragment::class.java), this) }

    /** Where the view model is kept. */
    open val viewModelStoreOwner: ViewModelStoreOwner get() = this

    open val coordinator: Any? get() = viewModel

    open val analyticsScreen: AnalyticsScreen? get() = null

    /** True when the fragment handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    abstract fun handleEffect(eff: E)

    fun setupComposeView(content: @Composable () -> Unit): ComposeView =
        ComposeView(requireContext()).apply { setContent(content) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every onViewCreated, so a view recreated on the same fragment calls init again.
        viewModel.init()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again on the next start, so handleEffect
            // never runs while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.effects.collect { handleEffect(it) } }
        }
    }
}

/** An mvvm fragment with its own navigation inside the container [getLayoutId]. */
abstract class BaseMvvmFlowFragment<VM : ViewModel<*, E>, E> : BaseMvvmFragment<VM, E>() {
    private val navigation = InnerNavigation()

    /** The id of the container the inner screens are shown in. */
    open fun getLayoutId(): Int = 0

    open fun getScreen(): Screen? = null

    fun viewModelStoreOwner(): ViewModelStoreOwner = viewModelStoreOwner

    fun innerNavigation(): InnerNavigation = navigation

    override fun onResume() {
        super.onResume()
        // getLayoutId returns 0 unless overridden, so subclasses must supply a container for inner
        // screens.
        navigation.cicerone.getNavigatorHolder().setNavigator(AppNavigator(requireActivity(), getLayoutId(), childFragmentManager))
    }

    override fun onPause() {
        navigation.cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }
}

class InnerNavigation {
    /**
     * A new Cicerone for each instance, so every flow fragment has its own router.
     */
    val cicerone: Cicerone<Router> = Cicerone.create(Router())

    fun router(): Router = cicerone.router
}
