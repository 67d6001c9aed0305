/*
 * Shared base for the order details tests: it takes the stub server from ServerTest, opens screens
 * through openOrder (with the list entry intent when only an id is given) and reads back the tab
 * keys, the status line and the text of the latest showing dialog.
 */
package com.zenberel.delivery.ui.orders.details

import android.content.Context
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import org.robolectric.shadows.ShadowDialog
import support.ServerTest
import support.openOrder
import support.text

/** Starts the stub server for each test, runs io work in place and opens the order screen. */
abstract class OrderDetailsTestBase : ServerTest() {
    val ctx: Context get() = RuntimeEnvironment.getApplication()

    fun open(id: String): OrderDetailsActivity = open(OrderDetailsActivity.createListIntent(ctx, id))

    fun open(intent: Intent): OrderDetailsActivity = openOrder(intent)

    /**
     * Tab keys from the pager's adapter, in page order.
     */
    fun tabs(a: OrderDetailsActivity) = (a.findViewById<ViewPager>(R.id.view_pager).adapter as OrderDetailsTabsAdapter).getTabs()

    fun status(a: OrderDetailsActivity) = a.findViewById<TextView>(R.id.status_text).text.toString()

    /**
     * Empty when no dialog has been shown or the latest one is closed.
     */
    fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.text().orEmpty()

    /**
     * Changes only the server copy; the screen sees it on its next load.
     */
    fun setStatus(id: String, status: String) = server.order(id).addProperty("status", status)
}
