/*
 * Shows the card payment's link and a button that passes the link to the host activity as a card
 * check-in action. The card comes from the fragment arguments set by newInstance.
 */
package com.zenberel.delivery.ui.checkin.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cod.CodPayment
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction
import com.zenberel.delivery.ui.orders.details.OrderDetailsCallbacks
import ru.mibetec.model.analytics.events.CardCheckInEvents
import ru.mibetec.base.ui.base.BaseFragment

/** Card payment at the point: shows the card page the client pays through; its button opens it (a card check-in). */
class CardCheckInFragment : BaseFragment() {
    /**
     * Throws if the arguments hold no card, because the cast result cannot be null. The background
     * literal is a Long in Kotlin, which is why toInt is called before it is used as a colour.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        (requireArguments().getSerializable(ARG_CARD) as CodPayment.Card).let { card ->
            inflater.context.column(
                TextView(inflater.context).apply { text = card.url },
                Button(inflater.context).apply {
                    setText(R.string.card_check_in_open)
                    // The host activity must implement OrderDetailsCallbacks, or the cast fails.
                    // The event name sent is always PAYMENT_LINK.
                    setOnClickListener {
                        (requireActivity() as OrderDetailsCallbacks)
                            .onButtonAction(ButtonAction.CardCheckIn(CardCheckInEvents.Name.PAYMENT_LINK, card.url))
                    }
                },
            ).apply { setBackgroundColor(0xFFFFFFFF.toInt()) }
        }

    companion object {
        private const val ARG_CARD = "card"

        /**
         * Only the card is written into the arguments.
         */
        fun newInstance(card: CodPayment.Card, requestCode: Int?) =
            CardCheckInFragment().apply { arguments = bundleOf(ARG_CARD to card) }
    }
}
