/*
 * Hosts the courier statistics screen by collecting the view model's state into Compose and
 * rendering it with CourierStatisticsLayout, while each user action from the layout is forwarded
 * back to the view model as a call. One-off effects from the view model arrive in handleEffect,
 * where messages become snackbars. The starting period length travels in the fragment arguments,
 * written by newInstance and read lazily.
 */
package ru.mibetec.ui.courier.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.base.ui.snackbar.SnackbarUtils
import ru.mibetec.model.analytics.screens.AnalyticsScreen
import ru.mibetec.model.courier.statistics.local.CourierStatisticsPeriod

class CourierStatisticsFragment : BaseMvvmFragment<CourierStatisticsViewModel, CourierStatisticsViewModel.Effect>() {

    companion object {
        fun newInstance(
            initialPeriodLength: CourierStatisticsPeriod.Length = CourierStatisticsPeriod.Length.DAY
        ) = CourierStatisticsFragment().apply {
            arguments = Bundle().apply {
                // Stored as Serializable so the cast in initialPeriodLength can recover it;
                // callers that pass nothing get DAY.
                putSerializable(ARG_PERIOD_LENGTH, initialPeriodLength)
            }
        }

        private const val ARG_PERIOD_LENGTH = "period_length"
    }

    /**
     * Reading waits until first use; requireArguments throws if the fragment was built without the
     * bundle from newInstance.
     */
    val initialPeriodLength: CourierStatisticsPeriod.Length by lazy {
        requireArguments().getSerializable(ARG_PERIOD_LENGTH) as CourierStatisticsPeriod.Length
    }

    override val analyticsScreen: AnalyticsScreen = AnalyticsScreen.COURIER_STATISTICS

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        // Returns true after forwarding, and the close button calls the same
        // viewModel.onBackPressed, so both exits share one path.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = setupComposeView {
        // The layout recomposes whenever the state flow emits a new value.
        val state by viewModel.state.collectAsState()
        CourierStatisticsLayout(
            state = state,
            onQueryChanged = { viewModel.query(it) },
            onItemClick = { viewModel.onItemClicked(it) },
            onPeriodSelected = { viewModel.onPeriodSelected(it) },
            onRetry = { viewModel.onRetry() },
            onClose = { viewModel.onBackPressed() },
        )
    }

    override fun handleEffect(eff: CourierStatisticsViewModel.Effect) {
        when (eff) {
            is CourierStatisticsViewModel.Effect.ShowMessage -> {
                SnackbarUtils.show(this, eff.message, eff.actionText)
            }
        }
    }
}
