/*
 * Shows the text passed to newInstance in one padded TextView; MainScreenFactory.text opens it in
 * the main container.
 */
package com.zenberel.delivery.ui.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.mibetec.base.utils.withArgument

/** A screen that shows one text (onboarding, a notification, a screen reached from route details). */
class MainTextFragment : Fragment() {
    companion object {
        fun newInstance(text: String) = MainTextFragment().withArgument("text", text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            // requireArguments throws when the fragment was created without newInstance's
            // arguments.
            text = requireArguments().getString("text")
        }
}
