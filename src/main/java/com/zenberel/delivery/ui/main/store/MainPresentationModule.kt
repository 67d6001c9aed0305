/*
 * Builds the main screen's MainStore and its MainActionExecutor inside a lambda that store() hands
 * to StoreRetainer.get, together with the MainFragment's store owner. The incoming dependencies
 * are split between the two objects. Some go only to the executor, such as the popup, onboarding,
 * announcement, review, notification, location-tracking and country providers. Others go only to
 * the store, such as the authorization, contract, order list, chat, waiting page, push handler,
 * activity, background, clock, A/B testing and time-slot providers. The courier, bonus, app-config
 * and partner-request providers are passed to both as the same instances. The fragment also
 * supplies the router and the store's initial screen, notification and message.
 */
package com.zenberel.delivery.ui.main.store

import abtesting.AbTestingProviderContract
import android.content.Context
import templates.ApiTemplateFormatter
import background.BackgroundStatusProvider
import chat.ChatProvider
import ru.mibetec.base.tea.Store
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.model.announcement.AnnouncementProvider
import com.zenberel.delivery.model.app_review.AppReviewProvider
import com.zenberel.delivery.model.contract.ContractProvider
import com.zenberel.delivery.model.key_value.KeyValueStorage
import com.zenberel.delivery.model.messages.notifications.NotificationsList
import com.zenberel.delivery.model.onboarding.OnboardingProvider
import com.zenberel.delivery.model.timeslots.calendar.TimeSlotCalendarProvider
import com.zenberel.delivery.model.waiting_page.WaitingPageProvider
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract
import com.zenberel.delivery.ui.main.view.MainFragment
import gst.GstWarningProvider
import infopopup.InfoPopupProvider
import migration.MigrationPopupProvider
import navigation.Router
import notifications.NotificationsManagerChecker
import retained.StoreRetainer
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.model.country.Country
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.bonus.BonusProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.courieractivity.CourierActivityProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.order_list.OrderListItemsProvider
import ru.mibetec.model.partner.PartnerRequestProvider
import time.Clock

/**
 * Зависимости для слоя UI основного окна.
 */
class MainPresentationModule : BaseModule() {
    /**
     * Создает стор.
     */
    fun store(
        fragment: MainFragment,
        authorizationManager: AuthorizationProvider,
        courierProvider: CourierProvider,
        bonusProvider: BonusProvider,
        appConfigProvider: AppConfigProvider,
        infoPopupProvider: InfoPopupProvider,
        migrationPopupProvider: MigrationPopupProvider,
        notificationsManagerChecker: NotificationsManagerChecker,
        gstWarningProvider: GstWarningProvider,
        onboardingProvider: OnboardingProvider,
        announcementProvider: AnnouncementProvider,
        appReviewProvider: AppReviewProvider,
        listOfNotifications: NotificationsList,
        country: Country,
        contractProvider: ContractProvider,
        orderListItemsProvider: OrderListItemsProvider,
        chat: ChatProvider,
        waitingPageProvider: WaitingPageProvider,
        mainScreenFactory: MainScreenFactory,
        strings: StringResolver,
        globalPushHandlerContract: GlobalPushHandlerContract,
        context: Context,
        countryProviderContract: CountryProviderContract,
        apiTemplateFormatter: ApiTemplateFormatter,
        courierActivityProvider: CourierActivityProvider,
        locationTrackingProvider: LocationTrackingProvider,
        backgroundStatusProvider: BackgroundStatusProvider,
        clock: Clock,
        partnerRequestProvider: PartnerRequestProvider,
        abTestingProviderContract: AbTestingProviderContract,
        timeSlotCalendarProvider: TimeSlotCalendarProvider
    ): MainStore = StoreRetainer.get(fragment.storeOwner()) {
        // Arguments to MainStore are positional, unlike the executor's named ones, so their order
        // must match MainStore's constructor. The router comes from fragment.routerHolder() and is
        // cast with as, which throws ClassCastException if that router is not a navigation.Router.
        // KeyValueStorage is created twice with the same name, once for the executor and once as
        // the store's last argument. Changing the name in only one place would leave the two with
        // different names. The strings resolver goes both to the executor and into
        // MainStringProvider, and the fragment's initial values are read whenever this builder
        // runs.
        MainStore(
            StoreCommands,
            MainActionExecutor(
                courierProvider = courierProvider,
                announcementProvider = announcementProvider,
                onboardingProvider = onboardingProvider,
                gstWarningProvider = gstWarningProvider,
                infoPopupProvider = infoPopupProvider,
                migrationPopupProvider = migrationPopupProvider,
                notificationsManagerChecker = notificationsManagerChecker,
                apiTemplateFormatter = apiTemplateFormatter,
                appConfigProvider = appConfigProvider,
                appReviewProvider = appReviewProvider,
                bonusProvider = bonusProvider,
                country = country,
                listOfNotifications = listOfNotifications,
                screenFactory = mainScreenFactory,
                router = fragment.routerHolder().router() as Router,
                strings = strings,
                context = context,
                countryProviderContract = countryProviderContract,
                locationTrackingProvider = locationTrackingProvider,
                partnerRequestProvider = partnerRequestProvider,
                keyValueStorage = KeyValueStorage("working_status_storage")
            ),
            MainStringProvider(strings),
            Store.Config.Default,
            fragment.initialScreen(),
            fragment.initialNotification(),
            fragment.initialMessage(),
            authorizationManager,
            courierProvider,
            appConfigProvider,
            contractProvider,
            orderListItemsProvider,
            chat,
            waitingPageProvider,
            globalPushHandlerContract,
            bonusProvider,
            courierActivityProvider,
            backgroundStatusProvider,
            clock,
            partnerRequestProvider,
            abTestingProviderContract,
            timeSlotCalendarProvider,
            KeyValueStorage("working_status_storage")
        )
    }
}
