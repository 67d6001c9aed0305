package ru.mibetec.ui.courier.statistics

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.zenberel.delivery.R
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibetec.base.ui.base.BaseActivity
import ru.mibetec.base.ui.base.ScreenAnimation
import support.TestServer

class StatisticsHostActivity : BaseActivity() {
    override fun getLayoutId() = R.id.fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        open(CourierStatisticsFragment.newInstance(), ScreenAnimation.NONE)
    }
}

@RunWith(RobolectricTestRunner::class)
class CourierStatisticsTest {
    private val server = TestServer.start()
    private val port = URI(server.url).port

    @After
    fun stop() = server.stop()

    private fun launch() = Robolectric.buildActivity(StatisticsHostActivity::class.java).setup().get()

    private fun StatisticsHostActivity.root(): SemanticsNode =
        ((findViewById<FrameLayout>(R.id.fragment_container).getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun StatisticsHostActivity.texts() = root().all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun StatisticsHostActivity.click(text: String) {
        var node: SemanticsNode? = root().all().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("Condition not met")
    }

    @Test
    fun showsDayStatisticsSwitchesPeriodFiltersShowsItemAndCloses() {
        val activity = launch()
        waitFor { "Orders completed" in activity.texts() }
        assertTrue(activity.texts().containsAll(listOf("Day", "4", "32 km", "1250", "4.9")))

        activity.click("Week")
        waitFor { "210 km" in activity.texts() }

        activity.root().all().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString("dist"))
        waitFor { "Orders completed" !in activity.texts() }
        assertEquals(listOf("Distance", "210 km"), activity.texts().filter { it in listOf("Orders completed", "Distance", "Earnings", "210 km") })

        activity.click("Distance")
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Distance driven with orders", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())

        activity.click("Close")
        waitFor { activity.isFinishing }
    }

    @Test
    fun failedLoadShowsRetryAndRetryReloads() {
        server.stop()
        val activity = launch()
        waitFor { "Retry" in activity.texts() }
        assertTrue("Could not load the statistics" in activity.texts())

        server.start(port)
        activity.click("Retry")
        waitFor { "Orders completed" in activity.texts() }
        assertEquals(1, server.requests.count { it.path == "courier/statistics" })
    }
}
