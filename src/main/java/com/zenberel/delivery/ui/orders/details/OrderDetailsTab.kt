package com.zenberel.delivery.ui.orders.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import ru.mibetec.model.order.local.Order

/** A tab of the order screen: shows its part of the order the screen holds. */
class OrderDetailsTab : Fragment() {
    enum class Key(val titleRes: Int) {
        INFORMATION(R.string.tab_information),
        TRANSACTIONS(R.string.tab_transactions),
        INSTRUCTIONS(R.string.tab_instructions),
        RATE_CLIENT(R.string.tab_rate_client),
    }

    val key: Key get() = requireArguments().getSerializable(ARG_KEY) as Key
    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        textView = TextView(inflater.context).apply { id = R.id.tab_text }
        return ScrollView(inflater.context).apply { addView(textView); scrollView = this }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = reload()

    override fun onDestroyView() {
        super.onDestroyView()
        textView = null
        scrollView = null
    }

    fun canScrollUp(): Boolean = scrollView?.canScrollVertically(-1) == true

    fun reload() {
        val order = (activity as? OrderDetailsActivity)?.order ?: return
        textView?.text = render(order)
    }

    private fun render(order: Order): String = when (key) {
        Key.INFORMATION -> order.points.joinToString("\n") { "${it.sequence}. ${it.address}" }
        Key.INSTRUCTIONS -> order.instructions.joinToString("\n")
        Key.TRANSACTIONS -> order.points.joinToString("\n") { "${it.address}: ${it.takingAmount} / ${it.buyoutAmount}" }
        Key.RATE_CLIENT -> getString(R.string.tab_rate_client_text, order.points.firstOrNull()?.person.orEmpty())
    }

    companion object {
        private const val ARG_KEY = "key"

        fun newInstance(key: Key) = OrderDetailsTab().apply { arguments = bundleOf(ARG_KEY to key) }
    }
}
