/*
 * Shows a vehicle's details as plain lines in a padded text view. The lines come from the
 * Parcelable passed to newInstance, and the argument's runtime type decides which fields are
 * listed.
 */
package com.zenberel.delivery.ui.profile.vehicle

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res2.ResourceIds
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.model.vehicle.local.CustomVehicleModel
import ru.mibetec.model.vehicle.local.VehicleModel

/** Shows the vehicle it is handed: a listed model, a custom vehicle, or (none) the activity's current vehicle. */
class VehicleDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            // Null parts are dropped and the rest are joined one per line. For example, a
            // VehicleModel with no maxTonnage shows only its name and maxVolume. A null or other
            // argument falls back to the host activity's current vehicle name, or to empty text
            // when the host is not a SelectVehicleActivity.
            text = when (val vehicle = requireArguments().getParcelable<Parcelable>(ARG_VEHICLE)) {
                is VehicleModel -> listOfNotNull(vehicle.name, vehicle.maxVolume, vehicle.maxTonnage?.let { "$it ${getString(ResourceIds.units_t)}" })
                is CustomVehicleModel -> listOfNotNull(vehicle.modelName, "${vehicle.tonnage} ${getString(ResourceIds.units_t)}", vehicle.size?.let { "$it ${getString(ResourceIds.cm)}" })
                else -> listOfNotNull((activity as? SelectVehicleActivity)?.currentVehicle?.name)
            }.joinToString("\n")
        }

    companion object {
        private const val ARG_VEHICLE = "vehicle"

        /**
         * A null vehicle is stored as is and leads to the fallback branch in onCreateView.
         */
        fun newInstance(vehicle: Parcelable?) = VehicleDetailsFragment().apply { arguments = Bundle().apply { putParcelable(ARG_VEHICLE, vehicle) } }
    }
}
