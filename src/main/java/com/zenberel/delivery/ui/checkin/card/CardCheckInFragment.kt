package com.zenberel.delivery.ui.checkin.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenberel.delivery.model.cod.CodPayment
import ru.mibetec.base.ui.base.BaseFragment

/** Card payment at the point: shows the card payment link the client pays through. */
class CardCheckInFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
            text = (requireArguments().getSerializable(ARG_CARD) as CodPayment.Card).url
        }

    companion object {
        private const val ARG_CARD = "card"

        fun newInstance(card: CodPayment.Card, requestCode: Int?) =
            CardCheckInFragment().apply { arguments = bundleOf(ARG_CARD to card) }
    }
}
