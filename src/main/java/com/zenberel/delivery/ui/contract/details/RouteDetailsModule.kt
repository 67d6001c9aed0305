/*
 * Builds the route details screen's presenter and the view item mapper it needs, using only
 * dependencies the caller supplies. Each factory forwards its parameters by position to a
 * constructor, so the two lists must stay in the same order. The mapper from createViewItemMapper
 * fills the presenter's viewItemMapper parameter, so a caller needs one before building the
 * presenter.
 */
package com.zenberel.delivery.ui.contract.details

import android.os.Handler
import templates.ApiTemplateFormatter
import color.ColorProvider
import com.zenberel.delivery.model.contract.ContractProvider
import com.zenberel.delivery.model.contract.manualassign.ManualAssignProviderContract
import com.zenberel.delivery.model.onboarding.OnboardingProvider
import com.zenberel.delivery.model.timeslots.TimeslotProvider
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract
import navigation.Router
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.formatter.currency.local.CurrencyFormatUtils
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.in_store_assignment.InStoreAssignmentProvider
import ru.mibetec.model.location.LocationTrackingProvider

/**
 * Holds no fields, so each factory call returns a fresh instance and calls can happen in any
 * order.
 */
class RouteDetailsModule : BaseModule() {
    /**
     * The expression body makes the inferred return type RouteDetailsPresenter, and the thirteen
     * arguments are passed without names, so adding or reordering a constructor parameter means
     * changing this list in step.
     */
    fun createRouteDetailsPresenter(
        contractRepositoryContract: ContractProvider,
        timeslotProvider: TimeslotProvider,
        strings: StringResolver,
        manualAssignProviderContract: ManualAssignProviderContract,
        viewItemMapper: ViewItemMapper,
        onboardingProviderContract: OnboardingProvider,
        handler: Handler,
        globalPushHandlerContract: GlobalPushHandlerContract,
        locationTrackingProvider: LocationTrackingProvider,
        courierProvider: CourierProvider,
        inStoreAssignmentProvider: InStoreAssignmentProvider,
        screenFactory: RouteDetailsFragmentScreen,
        router: Router,
    ) = RouteDetailsPresenter(
        contractRepositoryContract,
        timeslotProvider,
        strings,
        manualAssignProviderContract,
        viewItemMapper,
        onboardingProviderContract,
        handler,
        globalPushHandlerContract,
        locationTrackingProvider,
        courierProvider,
        inStoreAssignmentProvider,
        screenFactory,
        router,
    )

    /**
     * Arguments also go by position here, so the constructor's six parameters must keep this
     * order.
     */
    fun createViewItemMapper(
        appConfigProvider: AppConfigProvider,
        currencyFormatUtils: CurrencyFormatUtils,
        strings: StringResolver,
        dateTimeFormatter: DateTimeFormatter,
        apiTemplateFormatterContract: ApiTemplateFormatter,
        colors: ColorProvider
    ) = ViewItemMapper(appConfigProvider, currencyFormatUtils, strings, dateTimeFormatter, apiTemplateFormatterContract, colors)
}
