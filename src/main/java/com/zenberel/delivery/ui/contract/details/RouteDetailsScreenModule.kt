/*
 * Wires the route details screen by hand. The fragment hands itself in, receives its
 * ViewItemMapper, and gets back a presenter whose dependencies are each looked up from Injector
 * only when the presenter factory asks for them. Navigation stays inside the main screen when
 * MainFragment is the parent.
 */
package com.zenberel.delivery.ui.contract.details

import android.os.Handler
import color.ColorProvider
import com.zenberel.delivery.model.contract.ContractProvider
import com.zenberel.delivery.model.contract.manualassign.ManualAssignProviderContract
import com.zenberel.delivery.model.onboarding.OnboardingProvider
import com.zenberel.delivery.model.timeslots.TimeslotProvider
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract
import com.zenberel.delivery.ui.main.view.MainFragment
import javax.inject.Provider
import navigation.Router
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.di.Injector
import ru.mibetec.base.formatter.currency.local.CurrencyFormatUtils
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.in_store_assignment.InStoreAssignmentProvider
import ru.mibetec.model.location.LocationTrackingProvider
import templates.ApiTemplateFormatter

/**
 * Builds the route details presenter through its factories, each dependency provided by the container; it navigates
 * in the main screen's container when the main screen hosts it.
 */
class RouteDetailsScreenModule : BaseModule() {
    fun createRouteDetailsPresenter(fragment: RouteDetailsFragment): RouteDetailsPresenter {
        val module = RouteDetailsModule()
        // Each Provider defers its lookup until get is called and resolves in the fragment's
        // scope.
        fun p(type: Class<*>) = Provider { Injector.get(type, fragment) }
        // The mapper factory takes the module, then six providers in the order of ViewItemMapper's
        // constructor parameters.
        val mapper = RouteDetailsScreenModule_Factory.create(module, p(AppConfigProvider::class.java), p(CurrencyFormatUtils::class.java),
            p(StringResolver::class.java), p(DateTimeFormatter::class.java), p(ApiTemplateFormatter::class.java), p(ColorProvider::class.java))
        // The mapper is injected into the fragment before the presenter is created and returned.
        RouteDetailsFragmentInjector.injectViewItemMapper(fragment, mapper.get())
        // Arguments follow RouteDetailsPresenter_Factory's order, and the mapper factory is passed
        // as is. The screens provider resolves StringResolver without the fragment, unlike p. The
        // router provider prefers the parent MainFragment's router, so screens open in the main
        // screen's container; with any other parent, or none, it falls back to the global Router.
        return RouteDetailsPresenter_Factory.create(module, p(ContractProvider::class.java), p(TimeslotProvider::class.java),
            p(StringResolver::class.java), p(ManualAssignProviderContract::class.java), mapper, p(OnboardingProvider::class.java),
            p(Handler::class.java), p(GlobalPushHandlerContract::class.java), p(LocationTrackingProvider::class.java),
            p(CourierProvider::class.java), p(InStoreAssignmentProvider::class.java),
            Provider { RouteDetailsScreens(Injector.get(StringResolver::class.java)) },
            Provider { (fragment.parentFragment as? MainFragment)?.routerHolder()?.router() ?: Injector.get(Router::class.java) }).get()
    }
}
