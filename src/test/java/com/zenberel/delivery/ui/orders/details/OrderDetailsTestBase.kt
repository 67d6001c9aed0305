package com.zenberel.delivery.ui.orders.details

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.model.network.ApiClient
import stubserver.StubServer
import java.io.File

/** Starts the stub server for each test, runs io work in place and opens the order screen. */
abstract class OrderDetailsTestBase {
    lateinit var server: StubServer
    val ctx: Context get() = RuntimeEnvironment.getApplication()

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

    fun open(id: String): OrderDetailsActivity = open(OrderDetailsActivity.createListIntent(ctx, id))

    fun open(intent: Intent): OrderDetailsActivity =
        Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get().also { idle() }

    fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    fun tabs(a: OrderDetailsActivity) = (a.findViewById<ViewPager>(R.id.view_pager).adapter as OrderDetailsTabsAdapter).getTabs()

    fun status(a: OrderDetailsActivity) = a.findViewById<TextView>(R.id.status_text).text.toString()

    fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::texts).orEmpty()

    fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    fun setStatus(id: String, status: String) = server.order(id).addProperty("status", status)
}
