/*
 * Screens for choosing a vehicle. A shared base loads rows, each a line of text with a screen
 * factory, shows them, and pushes the factory's screen onto the router when a row is tapped. The
 * type list waits until the transport types resource is loaded or has failed, then reads the
 * types; each type opens its model list. The model list fetches the models for the handed type and
 * adds an "another" row, and each row opens the confirm screen.
 */
package com.zenberel.delivery.ui.profile.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.model.vehicle.VehicleProvider
import ru.mibetec.model.vehicle.local.VehicleModel

/** A row of a vehicle list: its line, and the screen choosing it opens. */
typealias VehicleRow = Pair<String, () -> Fragment>

/** A list loaded from the server, shown one row per item (the handed selection marked); choosing a row opens its screen. */
abstract class VehicleListFragment : BaseFragment() {
    lateinit var vehicleProvider: VehicleProvider
    private var loading: Disposable? = null

    // Any error in the returned stream is shown as one failure row that cannot be tapped.
    protected abstract fun load(): Observable<List<VehicleRow>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        requireContext().column().apply { setPadding(48, 48, 48, 48) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded once the view exists because show writes into it, and delivered on the main
        // thread.
        loading = load().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { show(listOf(getString(R.string.vehicle_load_failed) to null)) })
    }

    // The view is the column built in onCreateView, so the cast holds.
    private fun show(rows: List<Pair<String, (() -> Fragment)?>>) = (requireView() as LinearLayout).run {
        removeAllViews()
        rows.forEach { (line, next) ->
            addView(TextView(context).apply {
                text = line
                setPadding(0, 24, 0, 24)
                // Rows without a factory cannot be tapped; the factory runs on each tap, so every
                // tap builds a new screen.
                if (next != null) setOnClickListener { router.push(next()) }
            })
        }
    }

    override fun onDestroyView() {
        // Disposing stops a late result from reaching show, where requireView would throw.
        loading?.dispose()
        super.onDestroyView()
    }

    // A selected "Car" becomes "Car ✓"; a null line that is not selected becomes an empty string.
    protected fun mark(line: String?, selected: Boolean) = if (selected) "$line ✓" else line.orEmpty()
}

/** The transport types to choose from; a type opens its models. */
class SelectVehicleTypeFragment : VehicleListFragment() {
    /**
     * Only LOADED and ERROR pass the filter; ERROR is thrown so that the base class shows its
     * failure row.
     */
    override fun load(): Observable<List<VehicleRow>> = vehicleProvider.getTransportTypesResource().observeState()
        .filter { it == VehicleProvider.Resource.State.LOADED || it == VehicleProvider.Resource.State.ERROR }
        .map { state ->
            if (state == VehicleProvider.Resource.State.ERROR) throw IllegalStateException("not loaded")
            // Types are read from the provider once loaded, and a type is marked when its code
            // equals the handed code.
            vehicleProvider.getTransportTypes().map { type ->
                mark(type.name, type.code == arguments?.getString(ARG_TYPE)) to { SelectVehicleModelFragment.newInstance(type.code, null, type.name) }
            }
        }

    companion object {
        private const val ARG_TYPE = "transport_type"

        /**
         * A null code marks no type.
         */
        fun newInstance(selectedTypeCode: String?) = SelectVehicleTypeFragment().apply { arguments = Bundle().apply { putString(ARG_TYPE, selectedTypeCode) } }
    }
}

/**
 * The vehicle models of a transport type (all types when none is handed), then "another" for a vehicle not listed;
 * each opens the confirm form with the type's description.
 */
class SelectVehicleModelFragment : VehicleListFragment() {
    override fun load(): Observable<List<VehicleRow>> {
        // The handed model is matched to a row by name only.
        val selected = arguments?.getParcelable<VehicleModel>(ARG_MODEL)
        val typeDescription = arguments?.getString(ARG_TYPE_DESCRIPTION)
        // The "another" row always comes last and opens the confirm screen with no model.
        val another = getString(R.string.carprofileChooseAnother) to { SelectVehicleConfirmFragment.newInstance(null, typeDescription) }
        // Rows joined with ", ", e.g. name X with maxVolume 2 gives "X, 2", and a null maxVolume
        // leaves just "X".
        return vehicleProvider.getVehicleModels(arguments?.getString(ARG_TYPE)).toObservable()
            .map { models ->
                models.map { model ->
                    mark(listOfNotNull(model.name, model.maxVolume).joinToString(", "), model.name == selected?.name) to
                        { SelectVehicleConfirmFragment.newInstance(model, typeDescription) }
                } + another
            }
    }

    companion object {
        private const val ARG_TYPE = "transport_type"
        private const val ARG_MODEL = "vehicle_model"
        private const val ARG_TYPE_DESCRIPTION = "transport_type_description"

        /**
         * typeDescription defaults to null, and the model list then hands null to every confirm
         * screen it opens.
         */
        fun newInstance(typeCode: String?, selectedModel: VehicleModel?, typeDescription: String? = null) = SelectVehicleModelFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, typeCode); putParcelable(ARG_MODEL, selectedModel); putString(ARG_TYPE_DESCRIPTION, typeDescription) }
        }
    }
}
