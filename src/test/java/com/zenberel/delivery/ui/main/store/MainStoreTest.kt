package com.zenberel.delivery.ui.main.store

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zenberel.delivery.R
import com.zenberel.delivery.model.key_value.KeyValueStorage
import com.zenberel.delivery.ui.main.MainActivity
import com.zenberel.delivery.ui.main.MainPath
import com.zenberel.delivery.ui.main.view.MainFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ru.mibetec.base.di.Injector
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.network.ApiClient
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainStoreTest {
    private lateinit var server: StubServer
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val tracking get() = Injector.get(LocationTrackingProvider::class.java)

    @Before
    fun startServer() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer(StubServer.load(File("stubs/seed.json"))).start()
        System.setProperty(ApiClient.URL_PROPERTY, server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private fun launch(): ActivityController<MainActivity> {
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    private fun main(c: ActivityController<MainActivity>) =
        c.get().supportFragmentManager.findFragmentById(R.id.main_activity_container) as MainFragment

    private fun shown(c: ActivityController<MainActivity>) =
        main(c).childFragmentManager.findFragmentById(R.id.main_fragment_container)

    private fun MainStore.run(action: MainStore.Action) {
        dispatch(MainStore.Msg.Run(action))
        idle()
    }

    @Test
    fun appStartsOnTheMainScreenWhoseStoreRunsEachActionAndSurvivesRecreation() {
        val c = launch()
        assertEquals("Active orders", (shown(c)!!.view as TextView).text)
        val store = main(c).store
        assertEquals("Test Courier", store.state.value.courier?.name)

        store.run(MainStore.Action.OpenScreen(MainPath.Orders.Available))
        assertEquals(MainPath.Orders.Available, store.state.value.screen)
        assertEquals("AvailableOrdersMapFragment", shown(c)!!.javaClass.simpleName)

        store.run(MainStore.Action.OpenUrl("https://example.com/help"))
        val started = shadowOf(c.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com/help", started.dataString)

        store.run(MainStore.Action.ShowMessage("Hello"))
        assertEquals("Hello", ShadowToast.getTextOfLatestToast())

        store.run(MainStore.Action.SaveWorkingStatus(true))
        assertEquals(true, KeyValueStorage("working_status_storage").getBoolean(MainExecutor.WORKING_STATUS_KEY))
        store.run(MainStore.Action.RestoreWorkingStatus)
        assertTrue(store.state.value.isWorking)
        assertTrue(tracking.isTracking)

        server.section("courier").addProperty("name", "Renamed Courier")
        store.run(MainStore.Action.RefreshCourier)
        assertEquals("Renamed Courier", store.state.value.courier?.name)

        c.recreate()
        idle()
        assertSame(store, main(c).store)
    }

    @Test
    fun workingStatusIsSavedAndRestoredOnTheNextStart() {
        val first = launch()
        main(first).store.dispatch(MainStore.Msg.ChangeWorkingStatus(true))
        idle()
        assertEquals("You are on shift", ShadowToast.getTextOfLatestToast())
        assertTrue(tracking.isTracking)
        first.pause().stop().destroy()
        tracking.stopTracking()

        val second = launch()
        val store = main(second).store
        assertTrue(store.state.value.isWorking)
        assertTrue(tracking.isTracking)

        store.dispatch(MainStore.Msg.ChangeWorkingStatus(false))
        idle()
        assertFalse(tracking.isTracking)
        assertEquals(false, KeyValueStorage("working_status_storage").getBoolean(MainExecutor.WORKING_STATUS_KEY))
    }
}
