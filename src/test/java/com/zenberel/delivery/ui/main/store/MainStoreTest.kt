package com.zenberel.delivery.ui.main.store

import android.content.Context
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zenberel.delivery.model.key_value.KeyValueStorage
import com.zenberel.delivery.ui.main.MainActivity
import com.zenberel.delivery.ui.main.MainPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ru.mibetec.base.di.Injector
import ru.mibetec.model.location.LocationTrackingProvider
import support.ServerTest
import support.idle
import support.launchMain
import support.mainFragment
import support.shownInMain

@RunWith(RobolectricTestRunner::class)
class MainStoreTest : ServerTest() {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val tracking get() = Injector.get(LocationTrackingProvider::class.java)

    private fun launch(): ActivityController<MainActivity> {
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return launchMain(intent)
    }

    private fun MainStore.run(action: MainStore.Action) {
        dispatch(MainStore.Msg.Run(action))
        idle()
    }

    @Test
    fun appStartsOnTheMainScreenWhoseStoreRunsEachActionAndSurvivesRecreation() {
        val c = launch()
        assertEquals("Active orders", (c.shownInMain()!!.view as TextView).text)
        val store = c.mainFragment().store
        assertEquals("Test Courier", store.state.value.courier?.name)

        store.run(MainStore.Action.OpenScreen(MainPath.Orders.Available))
        assertEquals(MainPath.Orders.Available, store.state.value.screen)
        assertEquals("AvailableOrdersMapFragment", c.shownInMain()!!.javaClass.simpleName)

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
        assertSame(store, c.mainFragment().store)
    }

    @Test
    fun workingStatusIsSavedAndRestoredOnTheNextStart() {
        val first = launch()
        first.mainFragment().store.dispatch(MainStore.Msg.ChangeWorkingStatus(true))
        idle()
        assertEquals("You are on shift", ShadowToast.getTextOfLatestToast())
        assertTrue(tracking.isTracking)
        first.pause().stop().destroy()
        tracking.stopTracking()

        val second = launch()
        val store = second.mainFragment().store
        assertTrue(store.state.value.isWorking)
        assertTrue(tracking.isTracking)

        store.dispatch(MainStore.Msg.ChangeWorkingStatus(false))
        idle()
        assertFalse(tracking.isTracking)
        assertEquals(false, KeyValueStorage("working_status_storage").getBoolean(MainExecutor.WORKING_STATUS_KEY))
    }
}
