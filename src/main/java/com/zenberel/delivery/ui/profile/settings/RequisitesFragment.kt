/*
 * Builds a column of input fields for the courier passed in its arguments.
 */
package com.zenberel.delivery.ui.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenberel.delivery.model.user.requisites.structure.TextRequisite
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.profile.settings.views.TextRequisiteInputLayout
import ru.mibetec.base.utils.withArgument
import ru.mibetec.model.courier.local.models.Courier

/** The courier's requisites: a field bound to each requisite the courier has or may fill in. */
class RequisitesFragment : Fragment() {
    companion object {
        fun newInstance(courier: Courier) = RequisitesFragment().withArgument("courier", courier)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        requireContext().column().apply {
            // The "courier" key must match the one newInstance writes, or the cast fails.
            val courier = requireArguments().getSerializable("courier") as Courier
            // Takes keys with values together with editable keys, and treats a null map or list as
            // empty.
            val keys = courier.requisites.orEmpty().keys + courier.editableRequisites.orEmpty()
            // Fields follow the order of TextRequisite.ALL; a courier key missing from ALL gets no
            // field.
            TextRequisite.ALL.filter { it.key in keys }.forEach { addView(TextRequisiteInputLayout(context).apply { bind(courier, it) }) }
        }
}
