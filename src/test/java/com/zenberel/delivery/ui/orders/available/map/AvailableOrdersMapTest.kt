package com.zenberel.delivery.ui.orders.available.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.google.gson.JsonPrimitive
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import navigation.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.Injector
import ru.mibetec.model.order_list.local.RefreshId
import stubserver.StubServer
import support.TestServer

@RunWith(RobolectricTestRunner::class)
class AvailableOrdersMapTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<AppCompatActivity>

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private fun navigator() = Injector.get(Cicerone::class.java).getNavigatorHolder()
        .setNavigator(AppNavigator(controller.get(), android.R.id.content))

    private fun open() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        navigator()
        Injector.get(Router::class.java).newRootScreen(AvailableOrdersMapScreen())
        idle()
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun screen() = controller.get().supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()

    private fun text(view: View = screen()) = view.all().filterIsInstance<TextView>().joinToString("\n") { it.text }

    private fun click(label: String, view: View = screen()) {
        view.all().first { it is TextView && it.text.startsWith(label) }.performClick()
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun theMapListsTheAvailableOrdersAndChoosingOneOpensItsOrderScreen() {
        open()
        assertTrue(text().contains("Order 1002 · 3 Market Square · CARD"))
        assertTrue(text().contains("order 1002 3 Market Square"))
        assertTrue(text().contains("1 orders available"))
        click("Order 1002")
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("1002", intent.getStringExtra("order_id"))
        assertEquals(RefreshId(1), intent.getSerializableExtra("refresh_id"))
    }

    @Test
    fun aRecreatedViewGetsTheKeptCommandsButNotTheOneShotOnes() {
        open()
        click("Hexagons")
        click("Take")
        val dialogs = ShadowDialog.getShownDialogs().size
        controller.recreate()
        navigator()
        idle()
        assertTrue(text().contains("Order 1002 · 3 Market Square"))
        assertTrue(text().contains("1-2 orders\n3+ orders"))
        assertFalse(text().contains("h1"))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aFailedUpdateShowsItsError() {
        server.state.add("available_map", JsonPrimitive(0))
        open()
        assertTrue(text().contains("Could not update the orders (UNKNOWN_ERROR)"))
    }

    @Test
    fun anUnreachableServerShowsTheNoInternetMessage() {
        server.stop()
        open()
        assertTrue(text(dialog()).contains("No internet connection."))
    }

    @Test
    fun aNonCashOrderIsTakenAfterItsWarningAndTheListIsReloaded() {
        open()
        click("Take")
        assertTrue(text(dialog()).contains("The client pays without cash"))
        click("Take", dialog().findViewById(android.R.id.button1))
        assertTrue(text(dialog()).contains("Take this order?"))
        click("Take", dialog().findViewById(android.R.id.button1))
        assertEquals("active", server.order("1002").get("status").asString)
        assertFalse(text().contains("Order 1002"))
        assertTrue(text().contains("0 orders available"))
    }
}
