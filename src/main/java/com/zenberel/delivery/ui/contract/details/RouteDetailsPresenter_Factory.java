/*
 * Builds a RouteDetailsPresenter by drawing thirteen dependencies from their providers and passing
 * them, with the RouteDetailsModule instance, to the module's createRouteDetailsPresenter. The
 * constructor and create only store references, so nothing is resolved until get runs. get casts
 * each provided object to its expected type and sends the call through
 * provideRouteDetailsPresenter. That method rejects a null result, so the presenter always comes
 * from the module method.
 */
package com.zenberel.delivery.ui.contract.details;

import android.os.Handler;

import com.zenberel.delivery.model.contract.ContractProvider;
import com.zenberel.delivery.model.contract.manualassign.ManualAssignProviderContract;
import com.zenberel.delivery.model.onboarding.OnboardingProvider;
import com.zenberel.delivery.model.timeslots.TimeslotProvider;
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import navigation.Router;

import ru.mibetec.base.resource.strings.StringResolver;
import ru.mibetec.model.courier.CourierProvider;
import ru.mibetec.model.in_store_assignment.InStoreAssignmentProvider;
import ru.mibetec.model.location.LocationTrackingProvider;

public final class RouteDetailsPresenter_Factory implements Factory {
    /**
     * Module whose createRouteDetailsPresenter does the real construction; it is held as an
     * instance, not a provider, so every get uses the same module object.
     */
    private final RouteDetailsModule module;

    /**
     * Providers are raw-typed, so their types are checked only by the casts in get; a provider
     * that yields the wrong type fails there with a ClassCastException.
     */
    private final Provider contractProvider;

    private final Provider timeslotProvider;

    private final Provider stringResources;

    private final Provider manualAssignHelper;

    private final Provider viewItemMapper;

    private final Provider onboardingProvider;

    private final Provider handler;

    private final Provider pushHandler;

    private final Provider locationTrackingProvider;

    private final Provider courierProvider;

    private final Provider inStoreAssignmentProvider;

    private final Provider screenProvider;

    private final Provider router;

    public RouteDetailsPresenter_Factory(
            RouteDetailsModule module,
            Provider contractProvider,
            Provider timeslotProvider,
            Provider stringResources,
            Provider manualAssignHelper,
            Provider viewItemMapper,
            Provider onboardingProvider,
            Provider handler,
            Provider pushHandler,
            Provider locationTrackingProvider,
            Provider courierProvider,
            Provider inStoreAssignmentProvider,
            Provider screenProvider,
            Provider router) {
        this.module = module;
        this.contractProvider = contractProvider;
        this.timeslotProvider = timeslotProvider;
        this.stringResources = stringResources;
        this.manualAssignHelper = manualAssignHelper;
        this.viewItemMapper = viewItemMapper;
        this.onboardingProvider = onboardingProvider;
        this.handler = handler;
        this.pushHandler = pushHandler;
        this.locationTrackingProvider = locationTrackingProvider;
        this.courierProvider = courierProvider;
        this.inStoreAssignmentProvider = inStoreAssignmentProvider;
        this.screenProvider = screenProvider;
        this.router = router;
    }

    /**
     * Static entry point equivalent to the constructor; the providers are stored, and none of them
     * is asked for a value here.
     */
    public static RouteDetailsPresenter_Factory create(
            RouteDetailsModule module,
            Provider contractProvider,
            Provider timeslotProvider,
            Provider stringResources,
            Provider manualAssignHelper,
            Provider viewItemMapper,
            Provider onboardingProvider,
            Provider handler,
            Provider pushHandler,
            Provider locationTrackingProvider,
            Provider courierProvider,
            Provider inStoreAssignmentProvider,
            Provider screenProvider,
            Provider router) {
        return new RouteDetailsPresenter_Factory(
                module,
                contractProvider,
                timeslotProvider,
                stringResources,
                manualAssignHelper,
                viewItemMapper,
                onboardingProvider,
                handler,
                pushHandler,
                locationTrackingProvider,
                courierProvider,
                inStoreAssignmentProvider,
                screenProvider,
                router);
    }

    /**
     * Usable when the dependencies are already resolved: it skips the providers and calls the
     * module directly, in the same argument order as createRouteDetailsPresenter's parameters.
     */
    public static RouteDetailsPresenter provideRouteDetailsPresenter(
        RouteDetailsModule instance, ContractProvider contractProvider, TimeslotProvider timeslotProvider, StringResolver stringResources, ManualAssignProviderContract manualAssignHelper, ViewItemMapper viewItemMapper, OnboardingProvider onboardingProvider, Handler handler, GlobalPushHandlerContract pushHandler, LocationTrackingProvider locationTrackingProvider, CourierProvider courierProvider, InStoreAssignmentProvider inStoreAssignmentProvider, RouteDetailsFragmentScreen screenProvider, Router router) {
        // A null from the module method throws here instead of reaching the injection site, so
        // callers of get never receive a null presenter.
        return Preconditions.checkNotNullFromProvides(instance.createRouteDetailsPresenter(contractProvider, timeslotProvider, stringResources, manualAssignHelper, viewItemMapper, onboardingProvider, handler, pushHandler, locationTrackingProvider, courierProvider, inStoreAssignmentProvider, screenProvider, router));
    }

    /**
     * Every call queries all thirteen providers again and calls the module again, so whether two
     * calls share a presenter or its dependencies depends on how the providers and the module are
     * scoped, not on this factory.
     */
    @Override
    public RouteDetailsPresenter get() {
        // Argument order must follow provideRouteDetailsPresenter's parameter list; the casts map
        // each raw provider to its matching type, so swapping two providers of different types
        // fails at run time rather than at compile time.
        return provideRouteDetailsPresenter(module, (ContractProvider)contractProvider.get(), (TimeslotProvider)timeslotProvider.get(), (StringResolver)stringResources.get(), (ManualAssignProviderContract)manualAssignHelper.get(), (ViewItemMapper)viewItemMapper.get(), (OnboardingProvider)onboardingProvider.get(), (Handler)handler.get(), (GlobalPushHandlerContract)pushHandler.get(), (LocationTrackingProvider)locationTrackingProvider.get(), (CourierProvider)courierProvider.get(), (InStoreAssignmentProvider)inStoreAssignmentProvider.get(), (RouteDetailsFragmentScreen)screenProvider.get(), (Router)router.get());
    }
}
