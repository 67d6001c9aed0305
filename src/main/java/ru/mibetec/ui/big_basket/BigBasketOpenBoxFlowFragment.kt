/*
 * Screen fragment for the open-box flow. It carries the Order and Point in its arguments and
 * supplies an empty full-size FrameLayout as its view. It turns effects from the view model into
 * snackbars and alerts. Instances come from newInstance, because order and point are read from
 * arguments that newInstance fills and are cast without a null check. Every back press is consumed
 * and passed to the view model's close.
 */
package ru.mibetec.ui.big_basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import ru.mibetec.base.ui.alerts.showAlert
import ru.mibetec.base.ui.base.BaseMvvmFlowFragment
import ru.mibetec.base.ui.snackbar.SnackbarUtils
import ru.mibetec.model.analytics.screens.Screen
import ru.mibetec.model.analytics.screens.Screens
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point

/**
 * Экран открытия коробки
 */
class BigBasketOpenBoxFlowFragment : BaseMvvmFlowFragment<BigBasketOpenBoxFlowViewModel, BigBasketOpenBoxFlowViewModel.Effect>() {
    /**
     * Lazy, so the arguments are read on first access rather than at construction; in newInstance
     * the arguments are only set after the constructor has run.
     */
    private val orderLazy = lazy { requireArguments().getSerializable("order") as Order }
    val order by orderLazy

    private val pointLazy = lazy { requireArguments().getSerializable("point") as Point }
    val point by pointLazy

    override fun getLayoutId(): Int = R.id.big_basket_open_box_container

    override fun getScreen(): Screen = Screens.BIG_BASKET_OPEN_BOX

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(requireContext()).apply {
                // Given the same id that getLayoutId returns.
                id = R.id.big_basket_open_box_container
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled; leaving the screen is done only through
        // the view model's inner router exit.
        viewModel.close()
        return true
    }

    override fun handleEffect(eff: BigBasketOpenBoxFlowViewModel.Effect) {
        when (eff) {
            is BigBasketOpenBoxFlowViewModel.Effect.ShowSnackbar -> {
                SnackbarUtils.show(this, eff.message, eff.style)
            }
            is BigBasketOpenBoxFlowViewModel.Effect.ShowAlert -> {
                showAlert(eff.alert)
            }
        }
    }

    companion object {
        fun newInstance(order: Order, point: Point): BigBasketOpenBoxFlowFragment {
            return BigBasketOpenBoxFlowFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("order", order)
                    putSerializable("point", point)
                }
            }
        }
    }
}
