/*
 * Helpers that drive screens under Robolectric. They walk view trees and read texts, snackbars and
 * dialogs. They start MainActivity signed in, or an order screen from an intent, and they click
 * views, texts and dialog items. Clicks end with idle, so the work they post runs before the
 * caller checks the result.
 */
package support

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenberel.delivery.R
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.ui.main.MainActivity
import com.zenberel.delivery.ui.main.view.MainFragment
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.Injector

/**
 * Idles the main looper three times, so work posted by the work just run also gets to run.
 */
fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

/**
 * Lists this view and everything under it, depth first, with parents before their children.
 */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The texts of the TextViews under this view, one a line. */
fun View.text(): String = all().filterIsInstance<TextView>().joinToString("\n") { it.text }

/**
 * Takes the last snackbar text view in tree order, or null when none is shown.
 */
fun Activity.snackbar(): String? = window.decorView.all()
    .lastOrNull { it.id == com.google.android.material.R.id.snackbar_text }?.let { (it as TextView).text.toString() }

/** Starts the app on [intent] as the signed-in courier. */
fun launchMain(intent: Intent): ActivityController<MainActivity> =
    Injector.get(AuthorizationProvider::class.java).signIn("session-7").let { Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() } }

/**
 * The cast fails if the container holds nothing or anything other than a MainFragment.
 */
fun ActivityController<MainActivity>.mainFragment() = get().supportFragmentManager.findFragmentById(R.id.main_activity_container) as MainFragment

/** The screen the main screen shows in its container. */
fun ActivityController<MainActivity>.shownInMain() = mainFragment().childFragmentManager.findFragmentById(R.id.main_fragment_container)

/** An order link for [id], an implicit VIEW intent given the component the system resolves it to. */
fun orderLink(id: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("zenberel://delivery/orders/$id")).let { link ->
    link.setComponent(RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) })
}

fun openOrder(intent: Intent): OrderDetailsActivity =
    Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get().also { idle() }

/** Clicks the first TextView under this view whose text starts with [label]. */
fun View.clickText(label: String) {
    // Matches by prefix, so a label also matches longer texts; the first match in tree order wins,
    // and no match throws NoSuchElementException.
    all().first { it is TextView && it.text.startsWith(label) }.performClick()
    idle()
}

/** The texts of the latest dialog, one a line. */
fun dialogText(): String = ShadowDialog.getLatestDialog().window!!.decorView.text()

/** Clicks the view [id] (e.g. android.R.id.button1) of the latest dialog. */
fun clickDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    idle()
}

/** The message of the alert that shows now, if any. */
fun alertMessage(): String? =
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Picks the item [label] of the latest showing list dialog that lists it, once it shows. */
fun pickDialogItem(label: String) {
    // Searches all shown AlertDialogs for the last one still showing whose adapter holds label, so
    // older list dialogs and dismissed ones are skipped.
    fun list() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { d ->
        d.isShowing && d.listView?.adapter?.let { l -> (0 until l.count).any { l.getItem(it) == label } } == true
    }?.listView
    // The dialog may show only after background work ends, so this waits and then looks it up
    // again.
    waitUntil { list() != null }
    val list = list()!!
    // Clicks the position of the label's first entry; the item id passed is 0.
    list.performItemClick(list, (0 until list.adapter.count).first { list.adapter.getItem(it) == label }, 0)
    idle()
}
