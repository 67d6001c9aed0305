/*
 * Loads courier statistics for one period and holds the whole State that CourierStatisticsLayout
 * draws. onInit loads the starting period. Choosing another period or retrying loads again, and
 * each load replaces the previous request and clears old data. Searching only changes query, and
 * the shown items are filtered locally with no new request.
 */
package ru.mibetec.ui.courier.statistics

import com.zenberel.delivery.R
import com.zenberel.delivery.ui.main.view.MainFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import navigation.Router
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.mvvm.ViewModel
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.courier.statistics.CourierStatisticsProvider
import ru.mibetec.model.courier.statistics.local.CourierStatisticsItem
import ru.mibetec.model.courier.statistics.local.CourierStatisticsPeriod
import viewmodel.ViewModelFactory

class CourierStatisticsViewModel(
    initialLength: CourierStatisticsPeriod.Length,
    private val provider: CourierStatisticsProvider,
    private val router: Router,
    private val strings: StringResolver,
) : ViewModel<CourierStatisticsViewModel.State, CourierStatisticsViewModel.Effect>() {

    /** [statistics] is null while loading or after a failed load ([isError]); [items] are those matching the [query]. */
    data class State(
        val length: CourierStatisticsPeriod.Length,
        val query: String = "",
        val statistics: CourierStatisticsPeriod? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    ) {
        /**
         * Computed on each read, never stored. The query is trimmed and matched case-insensitively
         * against titles, so " bike" keeps "Bike trips", and a blank query keeps every item.
         */
        val items: List<CourierStatisticsItem>
            get() = statistics?.items.orEmpty().filter { it.title.contains(query.trim(), ignoreCase = true) }
    }

    sealed class Effect {
        data class ShowMessage(val message: String, val actionText: String?) : Effect()
    }

    override val viewState = State(initialLength)
    private var loading: Disposable? = null

    override fun onInit() = load(currentState().length)

    fun query(text: String) = updateState(currentState().copy(query = text))

    fun onItemClicked(item: CourierStatisticsItem) = emit(Effect.ShowMessage(item.description.ifEmpty { item.title }, strings.getString(R.string.ok)))

    fun onPeriodSelected(length: CourierStatisticsPeriod.Length) {
        // Picking the period already shown starts no request; onRetry is what reloads the same
        // period.
        if (length != currentState().length) load(length)
    }

    fun onRetry() = load(currentState().length)

    fun onBackPressed() = router.exit()

    private fun load(length: CourierStatisticsPeriod.Length) {
        // Disposing first means a slower answer for an earlier period cannot overwrite a newer
        // one.
        loading?.dispose()
        updateState(currentState().copy(length = length, statistics = null, isLoading = true, isError = false))
        // Results are handled on the main thread. Each callback copies the current state, so a
        // query typed while loading survives.
        loading = provider.getStatistics(length).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { updateState(currentState().copy(statistics = it, isLoading = false)) },
            { updateState(currentState().copy(isLoading = false, isError = true)) },
        )
    }

    override fun onCleared() {
        loading?.dispose()
    }
}

/** Keeps the view model in the fragment's store, so it outlives recreation; it closes through the main screen's router when hosted there. */
class CourierStatisticsPresentationModule : BaseModule() {
    fun viewModel(fragment: CourierStatisticsFragment, provider: CourierStatisticsProvider, router: Router, strings: StringResolver) =
        ViewModelFactory.create(fragment.viewModelStoreOwner) {
            // This lambda runs only when the store has no view model yet, so the router is picked
            // once and kept across recreation.
            val mainRouter = (fragment.parentFragment as? MainFragment)?.routerHolder()?.router() as Router?
            CourierStatisticsViewModel(fragment.initialPeriodLength, provider, mainRouter ?: router, strings)
        }
}
