/*
 * Tests the Compose statistics screen opened from the main screen: loading, switching the period,
 * filtering, item help, closing, retrying after a failed load, and surviving recreation. It reads
 * the screen through its semantics tree. root goes from the shown fragment's ComposeView to the
 * unmerged semantics root, texts gathers every Text value in it, and click acts on the nearest
 * clickable ancestor of a text.
 */
package ru.mibetec.ui.courier.statistics

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.zenberel.delivery.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import support.ServerTest
import support.clickText
import support.launchMain
import support.mainFragment
import support.shownInMain
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CourierStatisticsTest : ServerTest() {
    /**
     * Set by open; every helper reads the screen through it.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** Opens statistics from the launcher's main screen. */
    private fun open() {
        main = launchMain(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.mainFragment().requireView().clickText("Statistics")
    }

    /**
     * The ComposeView's first child is its Compose root, which exposes the semantics owner.
     */
    private fun root(): SemanticsNode =
        ((main.shownInMain()!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun texts() = root().all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(text: String) {
        var node: SemanticsNode? = root().all().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Text nodes are often not clickable themselves, so the walk climbs to the first ancestor
        // with OnClick; if none has one, node becomes null and the !! throws.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!()
    }

    /** Lets frames and posted work run until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = waitUntil(20_000) {
        // A plain idle would only run work that is already due; idleFor also moves the clock, so
        // delayed posts and frames come due between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    private fun requests() = server.requests.count { it.path == "courier/statistics" }

    @Test
    fun showsDayStatisticsSwitchesPeriodFiltersShowsItemAndCloses() {
        open()
        waitFor { "Orders completed" in texts() }
        assertTrue(texts().containsAll(listOf("Day", "4", "32 km", "1250", "4.9")))

        click("Week")
        waitFor { "210 km" in texts() }

        // Types dist into the first editable field, which filters the items down to Distance.
        root().all().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString("dist"))
        waitFor { "Orders completed" !in texts() }
        assertEquals(listOf("Distance", "210 km"), texts().filter { it in listOf("Orders completed", "Distance", "Earnings", "210 km") })

        click("Distance")
        val snackbar = { main.get().findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        waitFor { snackbar() != null }
        // Clicking an item shows its description in a snackbar.
        assertEquals("Distance driven with orders", snackbar().text.toString())

        click("Close")
        waitFor { main.shownInMain() !is CourierStatisticsFragment }
    }

    @Test
    fun failedLoadShowsRetryAndRetryReloads() {
        // For a url ending in host:8080/, substringAfterLast gives 8080/ and trim drops the slash,
        // leaving 8080.
        val port = server.url.substringAfterLast(':').trim('/').toInt()
        server.stop()
        open()
        waitFor { "Retry" in texts() }
        assertTrue("Could not load the statistics" in texts())

        // Restarting on the same port keeps the app's stored server url working.
        server.start(port)
        click("Retry")
        waitFor { "Orders completed" in texts() }
        // Exactly one statistics request is counted, the retry's, because the first attempt found
        // no server.
        assertEquals(1, requests())
    }

    @Test
    fun theChosenPeriodSurvivesRecreationWithoutANewRequestAndClosingClearsTheViewModel() {
        open()
        waitFor { "Orders completed" in texts() }
        click("Week")
        waitFor { "210 km" in texts() }
        val before = requests()

        main.recreate()
        waitFor { "210 km" in texts() }
        // The ViewModel survives recreation, so the week data shows again with no new request.
        assertEquals(before, requests())

        // addCloseable callbacks run when the ViewModel is cleared, so cleared turns true only
        // once closing clears it.
        var cleared = false
        (main.shownInMain() as CourierStatisticsFragment).viewModel.addCloseable { cleared = true }
        click("Close")
        waitFor { cleared }
    }
}
