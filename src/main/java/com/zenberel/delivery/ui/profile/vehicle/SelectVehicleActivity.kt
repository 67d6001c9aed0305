/*
 * Hosts the vehicle selection flow and picks its first fragment. That is vehicle details when a
 * current vehicle was passed in the intent, otherwise type selection or model selection depending
 * on the app config. Callers go through Launcher.start, which stores the vehicle as a serializable
 * extra.
 */
package com.zenberel.delivery.ui.profile.vehicle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.res2.LayoutIds
import app.res2.ResourceIds2
import ru.mibetec.base.ui.base.BaseActivity
import ru.mibetec.base.ui.base.ScreenAnimation
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.courier.local.models.Vehicle

class SelectVehicleActivity : BaseActivity() {

    val currentVehicle: Vehicle?
        get() = currentVehicleLazy.value

    /**
     * Read once on first access; a missing extra, or one of another type, gives null.
     */
    private val currentVehicleLazy = lazy {
        intent.getSerializableExtra(EXTRA_CURRENT_VEHICLE) as? Vehicle
    }

    override val titleRes = ResourceIds2.carprofileItemTitle

    override fun getLayoutId() = ResourceIds2.fragment_container

    /**
     * Must be assigned before onCreate whenever no current vehicle is passed, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appConfigProvider: AppConfigProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_vehicle_type_selection)

        // Skipped on recreation so the restored fragment is not replaced.
        if (savedInstanceState == null) {
            val fragment = when {
                currentVehicle != null -> VehicleDetailsFragment.newInstance(null)
                appConfigProvider.config.isVehicleTypeSelectionEnabled -> SelectVehicleTypeFragment.newInstance(null)
                else -> SelectVehicleModelFragment.newInstance(null, null)
            }
            replace(fragment, ScreenAnimation.NONE)
        }
    }

    companion object Launcher {

        private const val EXTRA_CURRENT_VEHICLE = "EXTRA_CURRENT_VEHICLE"

        fun start(context: Context, currentVehicle: Vehicle? = null) {
            val intent = Intent(context, SelectVehicleActivity::class.java)

            intent.putExtra(EXTRA_CURRENT_VEHICLE, currentVehicle)
            context.startActivity(intent)
        }
    }
}
