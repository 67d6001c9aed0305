/*
 * Shows the transport-type choices of a registration block as a radio group driven by its
 * presenter. The presenter pushes items through showItems, which hides the block and makes the
 * field optional when there is at most one choice, and otherwise fills the group with one radio
 * button per item, each followed by a divider. A checked change is mapped back to an item index
 * and passed to presenter.selectTransportType, which reloads the list and calls showItems again,
 * so the listener is detached while showItems sets checked states.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type

import com.zenberel.delivery.databinding.RegistrationV2TransportTypeFragmentBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.res2.ColorIds
import resources.StyleIds
import com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.RegistrationV2CompositeBlockFragment
import moxy.ktx.moxyPresenter
import ru.mibetec.base.utils.dpToPx
import ru.mibetec.base.utils.viewBinding

class RegistrationV2TransportTypeFragment : RegistrationV2CompositeBlockFragment<RegistrationV2TransportTypePresenter>(),
    RegistrationV2TransportTypeView {

    override val presenter: RegistrationV2TransportTypePresenter
            by moxyPresenter { presenterProvider.get() }

    private val binding by viewBinding(RegistrationV2TransportTypeFragmentBinding::inflate)

    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        // Every radio button in the group is followed by a divider view
        val radioButtonIndex = group.indexOfChild(group.findViewById(checkedId)) / 2
        if (radioButtonIndex >= 0) {
            presenter.selectTransportType(radioButtonIndex)
        }
    }

    override fun showItems(items: List<RegistrationV2TransportTypeItem>) {
        // With zero or one option there is nothing to pick, so the block is hidden and the field
        // is not required.
        if (items.size <= 1) {
            binding.container.visibility = View.GONE
            presenter.setRequired(false)
            return
        }

        presenter.setRequired(true)

        // Without this, setting isChecked below would fire the listener, whose call to
        // selectTransportType reloads the list and calls showItems again.
        binding.radioGroup.setOnCheckedChangeListener(null)

        val radioButtons = binding.radioGroup.children.filterIsInstance<RadioButton>().toList()
        // When the count matches, the existing buttons are updated in place and keep their
        // generated ids.
        if (radioButtons.size == items.size) {
            radioButtons.withIndex().forEach { (index, radioButton) ->
                radioButton.isChecked = items[index].isChecked
                radioButton.text = items[index].text
                radioButton.tag = items[index].tag
            }
        } else {
            // Otherwise the group is rebuilt, keeping the button-then-divider order that the
            // listener's index arithmetic depends on.
            binding.radioGroup.removeAllViews()
            items.forEach {
                binding.radioGroup.addView(createRadioButton(it))
                binding.radioGroup.addView(createDividerView())
            }
        }

        binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun showTitle(string: String) {
        binding.title.text = string
    }

    override fun showContainer() {
        binding.container.visibility = View.VISIBLE
    }

    override fun setRadioGroupTag(tag: String) {
        binding.radioGroup.tag = tag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Builds one option with a fresh view id, which RadioGroup needs to track the checked button
     * and which the listener uses to look it up; it gets 12dp start and 6dp vertical padding, 16dp
     * side margins and a 55dp minimum height.
     */
    private fun createRadioButton(item: RegistrationV2TransportTypeItem): RadioButton {
        val radioButton = AppCompatRadioButton(context).apply {
            setTextAppearance(context, StyleIds.radioButtonTextAppearance)
            id = ViewCompat.generateViewId()
            isChecked = item.isChecked
            text = item.text
            tag = item.tag
            setPadding(this@RegistrationV2TransportTypeFragment.dpToPx(12), this@RegistrationV2TransportTypeFragment.dpToPx(6), 0, this@RegistrationV2TransportTypeFragment.dpToPx(6))
            setTextColor(ContextCompat.getColor(requireContext(), ColorIds.radioButtonTextColor))
        }
        val params = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = this@RegistrationV2TransportTypeFragment.dpToPx(16)
            marginEnd = this@RegistrationV2TransportTypeFragment.dpToPx(16)
        }
        radioButton.layoutParams = params
        radioButton.minHeight = dpToPx(55)
        return radioButton
    }

    /**
     * A 1dp full-width line in the divider colour, inset 16dp at the start to line up with the
     * buttons.
     */
    private fun createDividerView(): View {
        val dividerView = View(context).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.dividerColor))
        }
        val params = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            dpToPx(1)
        ).apply {
            marginStart = this@RegistrationV2TransportTypeFragment.dpToPx(16)
        }
        dividerView.layoutParams = params
        return dividerView
    }
}
