/*
 * Sets up the app-wide objects when the process starts. It resets the injector, adds the shared
 * services in two batches, then registers the app modules.
 */
package com.zenberel.delivery

import android.app.Application
import android.os.Handler
import color.ColorProvider
import com.github.terrakok.cicerone.Cicerone
import navigation.Router
import phone.PhoneFormatProvider
import ru.mibetec.base.di.Injector
import ru.mibetec.base.formatter.currency.local.CurrencyFormatUtils
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.utils.NetworkStateProvider
import ru.mibetec.model.network.ApiClient
import templates.ApiTemplateFormatter
import time.Clock

/** The app's start: builds the app's objects once. */
class DeliveryApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Injector.reset()
        // Cicerone hands back the Router passed in as cicerone.router, and the next line adds that
        // router alongside the Cicerone itself.
        val cicerone = Cicerone.create(Router())
        // This one formatter, built on the shared clock, is both added directly and wrapped by
        // ApiTemplateFormatter, so both uses share the same instance.
        val dates = DateTimeFormatter(Clock.INSTANCE)
        // The Handler is bound to the main looper, so work posted to it runs on the UI thread.
        Injector.add(this, Handler(mainLooper), Clock.INSTANCE, StringResolver(this), cicerone, cicerone.router)
        Injector.add(dates, ApiTemplateFormatter(dates), PhoneFormatProvider(), ColorProvider(), CurrencyFormatUtils(), NetworkStateProvider(this), ApiClient(this))
        // Module registration comes last, after every object above has been added.
        Injector.register(APP_MODULES)
    }
}
