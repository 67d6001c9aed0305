/*
 * Confirms a vehicle choice before moving on to VehicleDetailsFragment. With a VehicleModel
 * argument it shows that model's name, image and limits, and the button passes the model on.
 * Without one it shows a form for model name, tonnage and size, checks that none is empty and
 * passes on a CustomVehicleModel built from them. The optional type description only switches
 * between showing the vehicle item and the another-type text.
 */
package com.zenberel.delivery.ui.profile.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res2.DrawableIds
import app.res2.ResourceIds
import com.zenberel.delivery.databinding.SelectVehicleConfirmFragmentBinding
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.base.utils.ViewUtils
import ru.mibetec.base.utils.viewBinding
import ru.mibetec.model.vehicle.local.CustomVehicleModel
import ru.mibetec.model.vehicle.local.VehicleModel

class SelectVehicleConfirmFragment : BaseFragment() {

    lateinit var strings: StringResolver

    private val vehicleModel: VehicleModel? by lazy {
        arguments?.getParcelable(ARGUMENT_VEHICLE_MODEL)
    }

    /**
     * requireArguments throws if the fragment was made without arguments; newInstance always sets
     * them, storing null when no description is given.
     */
    private val vehicleTypeDescription: String? by lazy {
        requireArguments().getString(ARGUMENT_VEHICLE_TYPE_DESCRIPTION)
    }

    /**
     * One instance per fragment, overwritten on each successful submit and handed to the details
     * screen.
     */
    private var customVehicle = CustomVehicleModel()

    private val binding by viewBinding(SelectVehicleConfirmFragmentBinding::inflate)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButtonText.text = strings.getString(ResourceIds.action_next)
        binding.sizeInput.setSuffix(getString(ResourceIds.cm))
        binding.tonnageInput.setSuffix(getString(ResourceIds.units_t))

        binding.vehicleItem.title.text = vehicleModel?.name ?: strings.getString(ResourceIds.carprofileChooseAnother)
        if (vehicleModel == null) {
            binding.vehicleItem.image.setImageResource(DrawableIds.ic_not_defined)
        } else {
            // The drawable is looked up by name, so a typeCode X resolves the resource named
            // transport_X; getIdentifier gives 0 when no such drawable exists.
            binding.vehicleItem.image.setImageResource(resources.getIdentifier("transport_${vehicleModel!!.typeCode}", "drawable", requireActivity().packageName))
        }
        // A null description shows the another-type text and hides the vehicle item; any non-null
        // description, even an empty one, does the reverse.
        ViewUtils.setVisible(binding.vehicleAnotherTypeDesc, vehicleTypeDescription == null)
        ViewUtils.setVisible(binding.vehicleItem.root, vehicleTypeDescription != null)

        binding.backButton.setOnClickListener(this::onBackClick)

        binding.vehicleItem.badge.visibility = View.GONE
        if (vehicleModel == null) {
            binding.customVehicleForm.visibility = View.VISIBLE
            binding.confirmButton.setOnClickListener(this::onSubmitClick)
        } else {
            binding.customVehicleForm.visibility = View.GONE
            // Missing limits print as a dash; maxVolume is passed as it is, while maxTonnage is
            // turned into text.
            binding.vehicleItem.description.text = strings.getFormattedString(ResourceIds.vehicle_item_description, mapOf("max_volume" to (vehicleModel?.maxVolume ?: "-"), "max_tonnage" to (vehicleModel?.maxTonnage?.toString() ?: "-")))
            binding.confirmButton.setOnClickListener(this::onChangeModelClick)
        }
    }

    private fun onChangeModelClick(view: View) {
        router.push(VehicleDetailsFragment.newInstance(vehicleModel))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    private fun onSubmitClick(view: View) {
        val errorMessage = getString(ResourceIds.error_empty_field)

        // Every field is checked without stopping at the first empty one, so all empty fields get
        // their error at once. Each error is cleared first, so a field filled since the last try
        // loses its old message.
        var complete = true
        binding.modelNameInputLayout.error = null
        if (binding.modelNameInput.length() == 0) {
            complete = false
            binding.modelNameInputLayout.error = errorMessage
        }
        binding.tonnageInputLayout.error = null
        if (binding.tonnageInput.length() == 0) {
            complete = false
            binding.tonnageInputLayout.error = errorMessage
        }
        binding.sizeInputLayout.error = null
        if (binding.sizeInput.length() == 0) {
            complete = false
            binding.sizeInputLayout.error = errorMessage
        }

        if (complete) {
            customVehicle.tonnage = binding.tonnageInput.text.toString()
            customVehicle.modelName = binding.modelNameInput.text.toString()
            // Tonnage stays text, but size must parse as an Int: input such as 12a, or a number
            // beyond Int range, gives null rather than an error.
            customVehicle.size = binding.sizeInput.text.toString().toIntOrNull()

            router.push(VehicleDetailsFragment.newInstance(customVehicle))
        }
    }

    private fun onBackClick(v: View) {
        this.requireActivity().onBackPressed()
    }

    companion object Factory {

        private const val ARGUMENT_VEHICLE_MODEL = "ARGUMENT_VEHICLE_MODEL"

        private const val ARGUMENT_VEHICLE_TYPE_DESCRIPTION = "ARGUMENT_VEHICLE_TYPE_DESCRIPTION"

        fun newInstance(vehicleModel: VehicleModel?, vehicleTypeDescription: String?): SelectVehicleConfirmFragment {
            val fragment = SelectVehicleConfirmFragment()
            val args = Bundle()
            args.putString(ARGUMENT_VEHICLE_TYPE_DESCRIPTION, vehicleTypeDescription)
            args.putParcelable(ARGUMENT_VEHICLE_MODEL, vehicleModel)
            fragment.arguments = args
            return fragment
        }
    }
}
