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
import gst.GstWarningProvider
import infopopup.InfoPopupProvider
import migration.MigrationPopupProvider
import navigation.Router
import notifications.NotificationsManagerChecker
import ru.mibetec.base.logging.Log
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.tea.Store
import ru.mibetec.base.utils.ContextUtils
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.bonus.BonusProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.partner.PartnerRequestProvider

/** Runs the main store's actions: each handler does its one thing through its provider or the router. */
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
        const val WORKING_STATUS_KEY = "is_working"
    }

    protected fun handleShowAnnouncement(action: MainStore.Action.ShowAnnouncement) {
        announcementProvider.markShown(action.id)
        showMessage(action.text)
    }

    protected fun handleRequestAppReview(action: MainStore.Action.RequestAppReview) {
        appReviewProvider.requestReview(context)
    }

    protected fun handleShowGstWarning(action: MainStore.Action.ShowGstWarning) {
        gstWarningProvider.markShown()
        showMessage(strings.getString(R.string.main_gst_warning))
    }

    protected fun handleShowInfoPopup(action: MainStore.Action.ShowInfoPopup) {
        infoPopupProvider.markShown(action.id)
        showMessage(apiTemplateFormatter.format(action.template))
    }

    protected fun handleShowMigrationPopup(action: MainStore.Action.ShowMigrationPopup) {
        migrationPopupProvider.markShown()
        showMessage(strings.getString(R.string.main_migration_popup))
    }

    protected fun handleCheckNotificationsEnabled(action: MainStore.Action.CheckNotificationsEnabled) {
        if (!notificationsManagerChecker.areNotificationsEnabled()) showMessage(strings.getString(R.string.main_notifications_disabled))
    }

    protected fun handleShowOnboarding(action: MainStore.Action.ShowOnboarding) {
        onboardingProvider.markShown()
        router.navigateTo(screenFactory.text(strings.getString(R.string.main_onboarding)))
    }

    protected fun handleOpenNotification(action: MainStore.Action.OpenNotification) {
        val notification = listOfNotifications.find(action.id) ?: return
        notification.isRead = true
        router.navigateTo(screenFactory.text(notification.text))
    }

    protected fun handleOpenScreen(action: MainStore.Action.OpenScreen) {
        router.newRootScreen(screenFactory.create(action.path))
    }

    protected fun handleOpenBonuses(action: MainStore.Action.OpenBonuses) {
        ContextUtils.openUrl(context, bonusProvider.getBonusesUrl())
    }

    protected fun handleOpenPartnerRequest(action: MainStore.Action.OpenPartnerRequest) {
        ContextUtils.openUrl(context, partnerRequestProvider.getRequestUrl())
    }

    protected fun handleStartLocationTracking(action: MainStore.Action.StartLocationTracking) {
        locationTrackingProvider.startTracking()
    }

    protected fun handleStopLocationTracking(action: MainStore.Action.StopLocationTracking) {
        locationTrackingProvider.stopTracking()
    }

    protected fun handleRefreshCourier(action: MainStore.Action.RefreshCourier) {
        courierProvider.refreshCourier()
    }

    protected fun handleRefreshAppConfig(action: MainStore.Action.RefreshAppConfig) {
        appConfigProvider.refresh().applyCompletableSchedulers()
            .subscribe({}, { Log.error("MainExecutor", "config", it) })
    }

    protected fun handleOpenUrl(action: MainStore.Action.OpenUrl) {
        ContextUtils.openUrl(context, action.url)
    }

    protected fun handleShowMessage(action: MainStore.Action.ShowMessage) {
        showMessage(action.text)
    }

    protected fun handleSaveWorkingStatus(action: MainStore.Action.SaveWorkingStatus) {
        keyValueStorage.putBoolean(WORKING_STATUS_KEY, action.isWorking)
    }

    protected fun handleRestoreWorkingStatus(action: MainStore.Action.RestoreWorkingStatus) {
        dispatch(MainStore.Msg.WorkingStatusRestored(keyValueStorage.getBoolean(WORKING_STATUS_KEY) == true))
    }

    protected fun handleChangeCountry(action: MainStore.Action.ChangeCountry) {
        if (action.country != country) countryProviderContract.setCountry(action.country)
    }

    protected fun handleOpenSupport(action: MainStore.Action.OpenSupport) {
        ContextUtils.openUrl(context, strings.getString(R.string.main_support_url))
    }

    protected fun handleCloseScreen(action: MainStore.Action.CloseScreen) {
        router.exit()
    }

    private fun showMessage(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
