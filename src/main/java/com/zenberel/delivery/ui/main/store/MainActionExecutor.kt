/*
 * Turns each MainStore.Action into a call to the matching handler of MainExecutor and adds no
 * logic or state of its own. The constructor only collects dependencies and hands them on to
 * MainExecutor, so every handler works with the providers, router and key-value storage that the
 * caller supplied. MainPresentationModule builds this executor with named arguments and passes it
 * to MainStore, which sends its actions to handleAction. handleAction then picks exactly one
 * handler for each action type.
 */
package com.zenberel.delivery.ui.main.store

import android.content.Context
import templates.ApiTemplateFormatter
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
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.bonus.BonusProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.partner.PartnerRequestProvider

/**
 * Takes 21 dependencies and keeps none of them as its own properties. All of them go to
 * MainExecutor's constructor positionally, in this exact order, so this parameter list and the
 * superclass call have to stay in the same order. Callers such as MainPresentationModule use named
 * arguments and so do not depend on the order. Still, adding, removing or reordering a parameter
 * here needs the same change in the superclass argument list below.
 */
class MainActionExecutor(
    courierProvider: CourierProvider,
    announcementProvider: AnnouncementProvider,
    apiTemplateFormatter: ApiTemplateFormatter,
    appConfigProvider: AppConfigProvider,
    appReviewProvider: AppReviewProvider,
    bonusProvider: BonusProvider,
    country: Country,
    gstWarningProvider: GstWarningProvider,
    infoPopupProvider: InfoPopupProvider,
    migrationPopupProvider: MigrationPopupProvider,
    notificationsManagerChecker: NotificationsManagerChecker,
    onboardingProvider: OnboardingProvider,
    listOfNotifications: NotificationsList,
    screenFactory: MainScreenFactory,
    router: Router,
    strings: StringResolver,
    context: Context,
    countryProviderContract: CountryProviderContract,
    locationTrackingProvider: LocationTrackingProvider,
    partnerRequestProvider: PartnerRequestProvider,
    keyValueStorage: KeyValueStorageContract
) : MainExecutor(
    courierProvider,
    announcementProvider,
    apiTemplateFormatter,
    appConfigProvider,
    appReviewProvider,
    bonusProvider,
    country,
    gstWarningProvider,
    infoPopupProvider,
    migrationPopupProvider,
    notificationsManagerChecker,
    onboardingProvider,
    listOfNotifications,
    screenFactory,
    router,
    strings,
    context,
    countryProviderContract,
    locationTrackingProvider,
    partnerRequestProvider,
    keyValueStorage
) {

    // Passes each action to its handler in MainExecutor.
    override suspend fun handleAction(action: MainStore.Action) {
        // Each branch smart-casts action to the subtype it checks, so the handler receives the
        // concrete action with that subtype's fields. Each of the 25 branches calls exactly one
        // handler and does nothing else. Because handleAction is suspend and calls the handler
        // directly, it returns only after that handler call has returned.
        when (action) {
            is MainStore.Action.ShowAnnouncement -> handleShowAnnouncement(action)
            is MainStore.Action.RequestAppReview -> handleRequestAppReview(action)
            is MainStore.Action.ShowGstWarning -> handleShowGstWarning(action)
            is MainStore.Action.ShowInfoPopup -> handleShowInfoPopup(action)
            is MainStore.Action.ShowMigrationPopup -> handleShowMigrationPopup(action)
            is MainStore.Action.CheckNotificationsEnabled -> handleCheckNotificationsEnabled(action)
            is MainStore.Action.ShowOnboarding -> handleShowOnboarding(action)
            is MainStore.Action.OpenNotification -> handleOpenNotification(action)
            is MainStore.Action.OpenScreen -> handleOpenScreen(action)
            is MainStore.Action.OpenBonuses -> handleOpenBonuses(action)
            is MainStore.Action.OpenPartnerRequest -> handleOpenPartnerRequest(action)
            is MainStore.Action.StartLocationTracking -> handleStartLocationTracking(action)
            is MainStore.Action.StopLocationTracking -> handleStopLocationTracking(action)
            is MainStore.Action.RefreshCourier -> handleRefreshCourier(action)
            is MainStore.Action.RefreshAppConfig -> handleRefreshAppConfig(action)
            is MainStore.Action.OpenUrl -> handleOpenUrl(action)
            is MainStore.Action.ShowMessage -> handleShowMessage(action)
            is MainStore.Action.SaveWorkingStatus -> handleSaveWorkingStatus(action)
            is MainStore.Action.RestoreWorkingStatus -> handleRestoreWorkingStatus(action)
            is MainStore.Action.ChangeCountry -> handleChangeCountry(action)
            is MainStore.Action.OpenSupport -> handleOpenSupport(action)
            is MainStore.Action.CloseScreen -> handleCloseScreen(action)
            is MainStore.Action.OpenStatistics -> handleOpenStatistics(action)
            is MainStore.Action.OpenVehicleSelection -> handleOpenVehicleSelection(action)
            is MainStore.Action.OpenRequisites -> handleOpenRequisites(action)
        }
    }
}
