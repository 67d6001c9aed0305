/*
 * Reads an Order serialized into the intent and shows its points, one line each, titled with the
 * edit-order string. start is how callers put the order in.
 */
package ru.mibetec.ui.edit_order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import ru.mibetec.model.order.local.Order

/** Editing an order: shows the order's points as they stand. */
class EditOrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.edit_order_title)
        // Requires the order extra that start adds; without it this cast throws.
        val order = intent.getSerializableExtra(EXTRA_ORDER) as Order
        setContentView(TextView(this).apply {
            id = R.id.edit_order_points
            // Points keep their list order. For example, sequence 1 at "Main St 5" gives the line
            // "1. Main St 5".
            text = order.points.joinToString("\n") { "${it.sequence}. ${it.address}" }
        })
    }

    companion object {
        private const val EXTRA_ORDER = "order"

        @JvmStatic
        fun start(context: Context, order: Order) =
            context.startActivity(Intent(context, EditOrderActivity::class.java).putExtra(EXTRA_ORDER, order))
    }
}
