/*
 * Exercises the base layer through small probe types. ProbeActivity gets its fields injected,
 * ProbeModule builds ProbePresenter for ProbeFragment, and the presenter pushes a loading string
 * into the fragment's view state on first attach. Further tests drive the alert dialog helpers,
 * named placeholders in StringResolver and the delayed progress dialog on Robolectric's main
 * looper clock. ProbeModule must be registered with the injector before the fragment asks for its
 * presenter.
 */
package ru.mibetec.base

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import io.reactivex.subjects.CompletableSubject
import moxy.MvpView
import moxy.ktx.moxyPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.di.Injector
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.AlertDialogBuilder
import ru.mibetec.base.ui.alerts.DAlertDialog
import ru.mibetec.base.ui.base.BaseActivity
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.ui.base.ScreenAnimation
import ru.mibetec.base.utils.DelayedProgressCompletableDialogTransformer
import time.Clock
import java.util.concurrent.TimeUnit

interface ProbeView : MvpView { fun show(text: String) }

class ProbePresenter(val strings: StringResolver, val clock: Clock, val fragment: ProbeFragment) : BaseMoxyPresenter<ProbeView>() {
    /**
     * Runs once when the first view attaches, so shown is set as soon as the fragment is opened.
     */
    override fun onFirstViewAttach() = viewState.show(strings.getString(com.zenberel.delivery.R.string.base_loading))
}

class ProbeModule : BaseModule() {
    /**
     * The test checks that the fragment and strings given here are the opened fragment and the
     * activity's StringResolver.
     */
    fun create(clock: Clock, fragment: ProbeFragment, strings: StringResolver) = ProbePresenter(strings, clock, fragment)
}

class ProbeFragment : BaseMoxyFragment<ProbePresenter>(), ProbeView {
    override val presenter by moxyPresenter { presenterProvider.get() }
    /**
     * Stays null until the presenter calls show.
     */
    var shown: String? = null
    override fun show(text: String) { shown = text }
}

class ProbeActivity : BaseActivity() {
    override fun getLayoutId() = android.R.id.content
    /**
     * No value is set here; the test expects the base activity to fill it with the injector's
     * StringResolver, and clock with Clock.INSTANCE.
     */
    lateinit var strings: StringResolver
    var clock: Clock? = null
}

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun activityGetsItsFieldsAndModuleBuildsThePresenterOfItsFragment() {
        // Registered by class name before the activity and the fragment are created.
        Injector.register(listOf(ProbeModule::class.java.name))
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        assertSame(Injector.get(StringResolver::class.java), activity.strings)
        assertSame(Clock.INSTANCE, activity.clock)

        val fragment = ProbeFragment()
        activity.open(fragment, ScreenAnimation.NONE)
        // Idling runs the fragment transaction, so the presenter is built and attached.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(fragment, fragment.presenter.fragment)
        assertSame(activity.strings, fragment.presenter.strings)
        assertEquals(context.getString(com.zenberel.delivery.R.string.base_loading), fragment.shown)
    }

    @Test
    fun alertButtonsRunTheirCallbacks() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val listener = DialogInterface.OnClickListener { _, which -> calls += "negative $which" }
        val builder = AlertDialogBuilder(activity).setMessage("m").setNegativeButton("No", listener)
        // Clicking the positive button runs its callback and then onDismiss, before the builder
        // dialog's negative click is recorded below.
        DAlertDialog(activity, AlertData(message = "m", positiveButton = AlertButton("Yes") { calls += "positive" },
            onDismiss = { calls += "dismissed" })).apply { show(); findViewById<Button>(android.R.id.button1).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        builder.build().show(activity)
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The order proves that the positive callback comes before the dismiss, and that the
        // listener receives BUTTON_NEGATIVE as which.
        assertEquals(listOf("positive", "dismissed", "negative ${DialogInterface.BUTTON_NEGATIVE}"), calls)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun formattedStringFillsNamedPlaceholders() {
        // The placeholders are filled by name from the map, so the order of its entries does not
        // matter.
        val text = StringResolver(context).getFormattedString(com.zenberel.delivery.R.string.arrival_early_paid_waiting,
            mapOf("time_until_correct_arrival" to "5 minutes", "time_until_paid_waiting" to "9 minutes"))
        assertEquals("Come back in 5 minutes; paid waiting starts in 9 minutes", text)
    }

    @Test
    fun delayedProgressShowsItsDialogOnlyAfterItsDelay() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        val work = CompletableSubject.create()
        work.compose(DelayedProgressCompletableDialogTransformer(activity)).subscribe()
        // 400 ms is still before the delay, so no dialog yet; the next 200 ms passes it.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS)
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Completing the work closes the dialog.
        work.onComplete()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
