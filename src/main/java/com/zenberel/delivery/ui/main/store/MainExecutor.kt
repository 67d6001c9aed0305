/*
 * Performs the side effects of the main screen's store. Each protected handler takes one
 * MainStore.Action and acts through a provider, the router, a toast or an external URL. The class
 * is abstract, so a subclass decides which action reaches which handler. Config refresh,
 * working-status restore and popup link clicks feed back into the store as MainStore.Msg through
 * dispatch. Each once-only popup or screen is marked shown before it is displayed, so it appears
 * at most once.
 */
package com.zenberel.delivery.ui.main.store

import android.content.Context
import android.widget.Toast
import templates.ApiTemplateFormatter
import com.zenberel.delivery.R
import com.zenberel.delivery.model.announcement.AnnouncementProvider
import com.zenberel.delivery.model.app_review.AppReviewProvider
import com.zenberel.delivery.model.key_value.KeyValueStorageContract
import com.zenberel.delivery.model.messages.notifications.NotificationsList
import com.zenberel.delivery.model.onboarding.OnboardingProvider
import com.zenberel.delivery.ui.profile.settings.RequisitesFragment
import com.zenberel.delivery.ui.profile.vehicle.SelectVehicleActivity
import gst.GstWarningProvider
import infopopup.InfoPopupProvider
import migration.MigrationPopupProvider
import navigation.Router
import notifications.NotificationsManagerChecker
import rx.AppSchedulers
import ru.mibetec.base.logging.Log
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.tea.Store
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.AlertStyle
import ru.mibetec.base.ui.alerts.showAlert
import ru.mibetec.base.utils.ContextUtils
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.bonus.BonusProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.courier.local.models.Courier
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.partner.PartnerRequestProvider
import ru.mibetec.ui.courier.statistics.CourierStatisticsFragment

/**
 * Runs the main store's actions: each handler does its one thing through its provider or the router. What a provider
 * remembers as shown (or an app review not due) is skipped; popups show over the main screen, their link opening it.
 */
abstract class MainExecutor(
    private val courierProvider: CourierProvider,
    private val announcementProvider: AnnouncementProvider,
    private val apiTemplateFormatter: ApiTemplateFormatter,
    private val appConfigProvider: AppConfigProvider,
    private val appReviewProvider: AppReviewProvider,
    private val bonusProvider: BonusProvider,
    private val country: Country,
    private val gstWarningProvider: GstWarningProvider,
    private val infoPopupProvider: InfoPopupProvider,
    private val migrationPopupProvider: MigrationPopupProvider,
    private val notificationsManagerChecker: NotificationsManagerChecker,
    private val onboardingProvider: OnboardingProvider,
    private val listOfNotifications: NotificationsList,
    private val screenFactory: MainScreenFactory,
    private val router: Router,
    private val strings: StringResolver,
    private val context: Context,
    private val countryProviderContract: CountryProviderContract,
    private val locationTrackingProvider: LocationTrackingProvider,
    private val partnerRequestProvider: PartnerRequestProvider,
    private val keyValueStorage: KeyValueStorageContract
) : Store.Executor<MainStore.Action, MainStore.Msg>() {
    companion object {
        /**
         * The key the working flag is written under in save and read from in restore.
         */
        const val WORKING_STATUS_KEY = "is_working"
    }

    /**
     * Uses the action id as the once-only key, so each announcement id shows at most once.
     */
    protected fun handleShowAnnouncement(action: MainStore.Action.ShowAnnouncement) {
        if (announcementProvider.isShown(action.id)) return
        // Marking happens before showing, so a repeat action with the same id does nothing, even
        // if the first popup was dismissed unread.
        announcementProvider.markShown(action.id)
        showPopup(action.text, action.url)
    }

    protected fun handleRequestAppReview(action: MainStore.Action.RequestAppReview) {
        // Asks the provider whether a review is due for the current courier; if not, nothing
        // happens.
        if (appReviewProvider.isDue(courierProvider.getCourier())) appReviewProvider.requestReview(context)
    }

    protected fun handleShowGstWarning(action: MainStore.Action.ShowGstWarning) {
        if (gstWarningProvider.isShown) return
        gstWarningProvider.markShown()
        // Passing no URL leaves the popup with only OK.
        showPopup(strings.getString(R.string.main_gst_warning), null)
    }

    protected fun handleShowInfoPopup(action: MainStore.Action.ShowInfoPopup) {
        if (infoPopupProvider.isShown(action.id)) return
        infoPopupProvider.markShown(action.id)
        // The popup text is the action's template rendered by apiTemplateFormatter, and the link
        // comes from action.url.
        showPopup(apiTemplateFormatter.format(action.template), action.url)
    }

    protected fun handleShowMigrationPopup(action: MainStore.Action.ShowMigrationPopup) {
        if (migrationPopupProvider.isShown) return
        migrationPopupProvider.markShown()
        showPopup(strings.getString(R.string.main_migration_popup), null)
    }

    protected fun handleCheckNotificationsEnabled(action: MainStore.Action.CheckNotificationsEnabled) {
        // Shows a long toast only when notifications are off.
        if (!notificationsManagerChecker.areNotificationsEnabled()) showMessage(strings.getString(R.string.main_notifications_disabled))
    }

    protected fun handleShowOnboarding(action: MainStore.Action.ShowOnboarding) {
        if (onboardingProvider.isShown) return
        onboardingProvider.markShown()
        // Unlike the popups, onboarding opens a text screen pushed over the current one.
        router.navigateTo(screenFactory.text(strings.getString(R.string.main_onboarding)))
    }

    protected fun handleOpenNotification(action: MainStore.Action.OpenNotification) {
        // An id not found in the list is ignored.
        val notification = listOfNotifications.find(action.id) ?: return
        // Marks the found notification read before its text screen opens.
        notification.isRead = true
        router.navigateTo(screenFactory.text(notification.text))
    }

    protected fun handleOpenScreen(action: MainStore.Action.OpenScreen) {
        // newRootScreen replaces the back stack with the path's screen, so Back does not return to
        // the previous one.
        router.newRootScreen(screenFactory.create(action.path))
    }

    protected fun handleOpenBonuses(action: MainStore.Action.OpenBonuses) {
        // The provider supplies the bonuses URL, which opens outside this screen.
        ContextUtils.openUrl(context, bonusProvider.getBonusesUrl())
    }

    protected fun handleOpenPartnerRequest(action: MainStore.Action.OpenPartnerRequest) {
        ContextUtils.openUrl(context, partnerRequestProvider.getRequestUrl())
    }

    protected fun handleStartLocationTracking(action: MainStore.Action.StartLocationTracking) {
        // Start and stop only forward to the tracking provider, which holds the tracking state.
        locationTrackingProvider.startTracking()
    }

    protected fun handleStopLocationTracking(action: MainStore.Action.StopLocationTracking) {
        locationTrackingProvider.stopTracking()
    }

    protected fun handleRefreshCourier(action: MainStore.Action.RefreshCourier) {
        courierProvider.refreshCourier()
    }

    protected fun handleRefreshAppConfig(action: MainStore.Action.RefreshAppConfig) {
        // On completion, the freshly loaded config returns to the store as ConfigLoaded. A failure
        // is only logged and sends no message.
        appConfigProvider.refresh().applyCompletableSchedulers()
            .subscribe({ dispatch(MainStore.Msg.ConfigLoaded(appConfigProvider.config)) }, { Log.error("MainExecutor", "config", it) })
    }

    protected fun handleOpenUrl(action: MainStore.Action.OpenUrl) {
        ContextUtils.openUrl(context, action.url)
    }

    protected fun handleShowMessage(action: MainStore.Action.ShowMessage) {
        showMessage(action.text)
    }

    protected fun handleSaveWorkingStatus(action: MainStore.Action.SaveWorkingStatus) {
        // Written so that RestoreWorkingStatus can read it back later.
        keyValueStorage.putBoolean(WORKING_STATUS_KEY, action.isWorking)
    }

    protected fun handleRestoreWorkingStatus(action: MainStore.Action.RestoreWorkingStatus) {
        // A missing value reads as false through the == true test, so a first launch restores not
        // working.
        dispatch(MainStore.Msg.WorkingStatusRestored(keyValueStorage.getBoolean(WORKING_STATUS_KEY) == true))
    }

    protected fun handleChangeCountry(action: MainStore.Action.ChangeCountry) {
        // Switches only when the country differs from the one this executor was built with; the
        // same country is a no-op.
        if (action.country != country) countryProviderContract.setCountry(action.country)
    }

    protected fun handleOpenSupport(action: MainStore.Action.OpenSupport) {
        ContextUtils.openUrl(context, strings.getString(R.string.main_support_url))
    }

    protected fun handleCloseScreen(action: MainStore.Action.CloseScreen) {
        // exit leaves the current screen through the router.
        router.exit()
    }

    protected fun handleOpenStatistics(action: MainStore.Action.OpenStatistics) {
        // Pushes the statistics fragment over the current screen.
        router.push(CourierStatisticsFragment.newInstance())
    }

    protected fun handleOpenVehicleSelection(action: MainStore.Action.OpenVehicleSelection) {
        // Waits for a loaded courier, then starts vehicle selection from the router's activity
        // with the courier's current vehicle.
        loadedCourier { courier -> router.withActivity { SelectVehicleActivity.start(it, courier.vehicle) } }
    }

    protected fun handleOpenRequisites(action: MainStore.Action.OpenRequisites) {
        // Requisites open with the loaded courier passed in.
        loadedCourier { router.push(RequisitesFragment.newInstance(it)) }
    }

    /** Runs [block] on the main thread with the courier once it has loaded. */
    private fun loadedCourier(block: (Courier) -> Unit) {
        // filter skips emissions without a courier, and firstElement takes the first loaded one
        // and then completes. observeOn runs the block, which navigates, on the main thread.
        courierProvider.observeCourier().filter { it.value != null }.firstElement().observeOn(AppSchedulers.mainThread()).subscribe { block(it.value!!) }
    }

    private fun showMessage(text: String) {
        // Shows a long toast, which needs only the context and no activity.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Uses the router's current activity, so the popup shows over the main screen.
     */
    private fun showPopup(text: String, url: String?) = router.withActivity { activity ->
        val link = url?.let { AlertButton(strings.getString(R.string.main_open_link)) { dispatch(MainStore.Msg.Run(MainStore.Action.OpenUrl(it))) } }
        // Shown in the POPUP_DIALOG style with OK as the positive button and no listener.
        showAlert(activity, AlertData(message = text, positiveButton = AlertButton(strings.getString(R.string.ok)), neutralButton = link), null, AlertStyle.POPUP_DIALOG)
    }
}
