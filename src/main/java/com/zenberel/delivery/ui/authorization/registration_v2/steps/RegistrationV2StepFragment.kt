/*
 * Shows one step of the registration flow. It looks the step up by the id stored in its arguments,
 * through the presenter of the parent flow fragment. Each time the view is created, the title and
 * the Next and Back buttons are bound, and the buttons report clicks to that presenter. Child
 * block fragments are added only once, one for each transport type field of the step.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenberel.delivery.R
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import com.zenberel.delivery.ui.authorization.registration_v2.RegistrationV2FlowFragment
import com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.RegistrationV2CompositeBlockFragment
import com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type.RegistrationV2TransportTypeFragment
import ru.mibetec.base.utils.withArgument

/** One step of the registration form: its title and a block per field, with Next and Back. */
class RegistrationV2StepFragment : Fragment() {
    companion object {
        fun newInstance(stepId: String) = RegistrationV2StepFragment().withArgument("stepId", stepId)
    }

    /**
     * Throws if the fragment was not built through newInstance, because the argument is required
     * and the double bang rejects null.
     */
    val stepId: String get() = requireArguments().getString("stepId")!!

    /**
     * The fragment must be a child of RegistrationV2FlowFragment, since any other parent fails the
     * cast.
     */
    private val flowPresenter get() = (requireParentFragment() as RegistrationV2FlowFragment).presenter

    fun goForward() = flowPresenter.openNextStep(stepId)

    fun goBack() = flowPresenter.openPreviousStep(stepId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.registration_v2_step_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the presenter has no step for this id, the view stays as inflated, with no title, no
        // listeners and no blocks.
        val step = flowPresenter.findStep(stepId) ?: return
        view.findViewById<TextView>(R.id.registration_v2_step_title).text = step.title
        view.findViewById<View>(R.id.registration_v2_step_next).setOnClickListener { flowPresenter.onNextClicked() }
        view.findViewById<View>(R.id.registration_v2_step_back).setOnClickListener { flowPresenter.onBackClicked() }
        // Blocks that the child fragment manager restores after recreation are kept, because
        // adding them again would create duplicates. The listeners above are still rebound on
        // every call.
        if (childFragmentManager.fragments.isNotEmpty()) return
        val transaction = childFragmentManager.beginTransaction()
        // blockIndex is the item's position in the whole item list, skipped items included. For
        // items [another field, a transport type field], the one block gets index 1.
        step.getItems().forEachIndexed { index, item ->
            if (item is TransportTypeField) {
                transaction.add(R.id.registration_v2_step_blocks, RegistrationV2CompositeBlockFragment.of(RegistrationV2TransportTypeFragment(), stepId, index))
            }
        }
        transaction.commit()
    }
}
