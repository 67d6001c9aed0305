/*
 * Produces the ViewItemMapper for route details by resolving six formatting and configuration
 * dependencies and handing them to the module's createViewItemMapper. Creation is lazy: the
 * constructor and create only store the providers. get resolves them on each call, casts them to
 * their types and passes the result through a null check.
 */
package com.zenberel.delivery.ui.contract.details;

import color.ColorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.mibetec.base.formatter.currency.local.CurrencyFormatUtils;
import ru.mibetec.base.formatter.datetime.DateTimeFormatter;
import ru.mibetec.base.resource.strings.StringResolver;
import ru.mibetec.model.appconfig.AppConfigProvider;

import templates.ApiTemplateFormatter;

public final class RouteDetailsScreenModule_Factory implements Factory {
    private final RouteDetailsModule module;

    /**
     * Raw providers, so a provider of the wrong type is caught only by the casts in get.
     */
    private final Provider appConfigProvider;

    private final Provider currencyFormatUtils;

    private final Provider stringResources;

    private final Provider dateTimeFormatter;

    private final Provider apiTemplateFormatter;

    private final Provider colorProvider;

    public RouteDetailsScreenModule_Factory(
            RouteDetailsModule module,
            Provider appConfigProvider,
            Provider currencyFormatUtils,
            Provider stringResources,
            Provider dateTimeFormatter,
            Provider apiTemplateFormatter,
            Provider colorProvider) {
        this.module = module;
        this.appConfigProvider = appConfigProvider;
        this.currencyFormatUtils = currencyFormatUtils;
        this.stringResources = stringResources;
        this.dateTimeFormatter = dateTimeFormatter;
        this.apiTemplateFormatter = apiTemplateFormatter;
        this.colorProvider = colorProvider;
    }

    public static RouteDetailsScreenModule_Factory create(
            RouteDetailsModule module,
            Provider appConfigProvider,
            Provider currencyFormatUtils,
            Provider stringResources,
            Provider dateTimeFormatter,
            Provider apiTemplateFormatter,
            Provider colorProvider) {
        return new RouteDetailsScreenModule_Factory(
                module,
                appConfigProvider,
                currencyFormatUtils,
                stringResources,
                dateTimeFormatter,
                apiTemplateFormatter,
                colorProvider);
    }

    /**
     * Direct path for dependencies that are already resolved; the mapper comes from the module,
     * and a null return throws through checkNotNullFromProvides instead of being injected.
     */
    public static ViewItemMapper provideViewItemMapper(
        RouteDetailsModule instance, AppConfigProvider appConfigProvider, CurrencyFormatUtils currencyFormatUtils, StringResolver stringResources, DateTimeFormatter dateTimeFormatter, ApiTemplateFormatter apiTemplateFormatter, ColorProvider colorProvider) {
        return Preconditions.checkNotNullFromProvides(instance.createViewItemMapper(appConfigProvider, currencyFormatUtils, stringResources, dateTimeFormatter, apiTemplateFormatter, colorProvider));
    }

    /**
     * Each call resolves all six providers anew and asks the module for a mapper, so whether
     * injections share one mapper depends on provider and module scoping.
     */
    @Override
    public ViewItemMapper get() {
        // Order must match provideViewItemMapper's parameters: config, currency formatting,
        // strings, date-time formatting, API templates, then colors.
        return provideViewItemMapper(module, (AppConfigProvider)appConfigProvider.get(), (CurrencyFormatUtils)currencyFormatUtils.get(), (StringResolver)stringResources.get(), (DateTimeFormatter)dateTimeFormatter.get(), (ApiTemplateFormatter)apiTemplateFormatter.get(), (ColorProvider)colorProvider.get());
    }
}
