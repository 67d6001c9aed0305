/*
 * Works as a state machine: every input becomes a Msg, update returns the next State with a list
 * of actions, and the executor given to the base Store runs them. Startup actions, commands from
 * StoreCommands and courier emissions all enter through dispatch in init. State keeps the shown
 * path, the working flag and the last courier. Only Run with OpenScreen, the two working-status
 * messages and CourierLoaded change it.
 */
package com.zenberel.delivery.ui.main.store

import abtesting.AbTestingProviderContract
import background.BackgroundStatusProvider
import chat.ChatProvider
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.model.contract.ContractProvider
import com.zenberel.delivery.model.key_value.KeyValueStorage
import com.zenberel.delivery.model.timeslots.calendar.TimeSlotCalendarProvider
import com.zenberel.delivery.model.waiting_page.WaitingPageProvider
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract
import com.zenberel.delivery.ui.main.MainPath
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.AppSchedulers
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.templates.local.ApiTemplate
import ru.mibetec.base.tea.Store
import ru.mibetec.model.appconfig.AppConfig
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.bonus.BonusProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.courier.local.models.Courier
import ru.mibetec.model.courieractivity.CourierActivityProvider
import ru.mibetec.model.order_list.OrderListItemsProvider
import ru.mibetec.model.partner.PartnerRequestProvider
import time.Clock

/**
 * The main screen's store. It opens the initial screen, notification and message, restores the working status and
 * reloads the courier and the app config; each later message yields the actions MainExecutor runs. What the loaded
 * courier and config carry (onboarding, announcement, info popup, GST warning, migration popup, app review, country)
 * is dispatched each time they load; the executor runs each at most once, as its provider remembers.
 */
class MainStore(
    commands: StoreCommands,
    executor: MainActionExecutor,
    private val strings: MainStringProvider,
    config: Config,
    initialScreen: MainPath?,
    initialNotification: String?,
    initialMessage: String?,
    authorizationManager: AuthorizationProvider,
    courierProvider: CourierProvider,
    appConfigProvider: AppConfigProvider,
    contractProvider: ContractProvider,
    orderListItemsProvider: OrderListItemsProvider,
    chat: ChatProvider,
    waitingPageProvider: WaitingPageProvider,
    globalPushHandlerContract: GlobalPushHandlerContract,
    bonusProvider: BonusProvider,
    courierActivityProvider: CourierActivityProvider,
    backgroundStatusProvider: BackgroundStatusProvider,
    clock: Clock,
    partnerRequestProvider: PartnerRequestProvider,
    abTestingProviderContract: AbTestingProviderContract,
    timeSlotCalendarProvider: TimeSlotCalendarProvider,
    keyValueStorage: KeyValueStorage
) : Store<MainStore.State, MainStore.Msg, MainStore.Action>(
    State(initialScreen ?: MainPath.Orders.Active, false, null),
    executor,
    config
) {
    /**
     * screen starts as the initial path or the active orders list, isWorking starts as false until
     * WorkingStatusRestored arrives, and courier stays null until the first courier loads.
     */
    data class State(val screen: MainPath, val isWorking: Boolean, val courier: Courier?)

    sealed class Msg {
        /** Runs one action as it is. */
        class Run(val action: Action) : Msg()
        /**
         * The user's switch on the main screen; unlike a restored status, it is saved and
         * announced.
         */
        class ChangeWorkingStatus(val isWorking: Boolean) : Msg()
        /**
         * A status read back rather than chosen: it only sets the flag and switches tracking,
         * without saving or a message.
         */
        class WorkingStatusRestored(val isWorking: Boolean) : Msg()
        /**
         * Each load always asks for an app review, and adds an announcement or a country change
         * only when the courier carries them.
         */
        class CourierLoaded(val courier: Courier) : Msg()
        /**
         * Leaves state unchanged and yields only the popups the config asks for, in the order
         * onboarding, info popup, GST warning, migration popup.
         */
        class ConfigLoaded(val config: AppConfig) : Msg()
    }

    /**
     * Everything the store asks the executor to do; update only lists them and never runs them.
     */
    sealed class Action {
        class ShowAnnouncement(val id: String, val text: String, val url: String? = null) : Action()
        object RequestAppReview : Action()
        object ShowGstWarning : Action()
        class ShowInfoPopup(val id: String, val template: ApiTemplate, val url: String? = null) : Action()
        object ShowMigrationPopup : Action()
        object CheckNotificationsEnabled : Action()
        object ShowOnboarding : Action()
        class OpenNotification(val id: String) : Action()
        class OpenScreen(val path: MainPath) : Action()
        object OpenBonuses : Action()
        object OpenPartnerRequest : Action()
        object StartLocationTracking : Action()
        object StopLocationTracking : Action()
        object RefreshCourier : Action()
        object RefreshAppConfig : Action()
        class OpenUrl(val url: String) : Action()
        class ShowMessage(val text: String) : Action()
        class SaveWorkingStatus(val isWorking: Boolean) : Action()
        object RestoreWorkingStatus : Action()
        class ChangeCountry(val country: Country) : Action()
        object OpenSupport : Action()
        object CloseScreen : Action()
        object OpenStatistics : Action()
        object OpenVehicleSelection : Action()
        object OpenRequisites : Action()
    }

    /**
     * Startup actions are dispatched one by one in list order, starting with the screen already in
     * state, so that OpenScreen Run leaves state unchanged. A null notification or message adds no
     * action.
     */
    init {
        listOfNotNull(
            Action.OpenScreen(state.value.screen),
            initialNotification?.let { Action.OpenNotification(it) },
            initialMessage?.let { Action.ShowMessage(it) },
            Action.RestoreWorkingStatus,
            Action.CheckNotificationsEnabled,
            Action.RefreshCourier,
            Action.RefreshAppConfig
        ).forEach { dispatch(Msg.Run(it)) }
        // Commands sent through StoreCommands become Run messages while the store's scope is
        // active; anything sent before this collector starts is not replayed.
        scope.launch { commands.actions.collect { dispatch(Msg.Run(it)) } }
        // Only emissions carrying a courier are dispatched, on the main thread; an empty value is
        // skipped, so state keeps the previous courier.
        val courier = courierProvider.observeCourier().observeOn(AppSchedulers.mainThread())
            .subscribe { it.value?.let { courier -> dispatch(Msg.CourierLoaded(courier)) } }
        // The Rx subscription sits outside the coroutine scope, so it is disposed when the scope's
        // Job completes.
        scope.coroutineContext[Job]?.invokeOnCompletion { courier.dispose() }
    }

    /**
     * Example: Run(OpenScreen(Route)) sets screen to Route and returns that action, while any
     * other Run keeps state and returns its action alone. ChangeWorkingStatus(true) sets isWorking
     * and returns SaveWorkingStatus(true), StartLocationTracking and the working-status text for
     * true.
     */
    override fun update(state: State, msg: Msg): Pair<State, List<Action>> = when (msg) {
        is Msg.Run -> (if (msg.action is Action.OpenScreen) state.copy(screen = msg.action.path) else state) to listOf(msg.action)
        is Msg.ChangeWorkingStatus -> state.copy(isWorking = msg.isWorking) to listOf(
            Action.SaveWorkingStatus(msg.isWorking),
            tracking(msg.isWorking),
            Action.ShowMessage(strings.workingStatus(msg.isWorking))
        )
        is Msg.WorkingStatusRestored -> state.copy(isWorking = msg.isWorking) to listOf(tracking(msg.isWorking))
        is Msg.CourierLoaded -> state.copy(courier = msg.courier) to listOfNotNull(
            msg.courier.announcement?.let { Action.ShowAnnouncement(it.id, it.text, it.url) },
            Action.RequestAppReview,
            msg.courier.country?.let { Action.ChangeCountry(Country(it)) }
        )
        is Msg.ConfigLoaded -> state to listOfNotNull(
            Action.ShowOnboarding.takeIf { msg.config.isOnboardingRequired },
            msg.config.infoPopup?.let { Action.ShowInfoPopup(it.id, it.template.toApiTemplate(), it.url) },
            Action.ShowGstWarning.takeIf { msg.config.isGstWarningRequired },
            Action.ShowMigrationPopup.takeIf { msg.config.isMigrationPopupRequired }
        )
    }

    /**
     * Shared by the toggle and the restored status, so both switch tracking the same way.
     */
    private fun tracking(isWorking: Boolean) = if (isWorking) Action.StartLocationTracking else Action.StopLocationTracking
}
