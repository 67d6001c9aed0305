package com.zenberel.delivery.ui.profile.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenberel.delivery.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.model.vehicle.VehicleProvider
import ru.mibetec.model.vehicle.local.VehicleModel

/** A list loaded from the server, shown one line per item (the handed selection marked). */
abstract class VehicleListFragment : BaseFragment() {
    lateinit var vehicleProvider: VehicleProvider
    private var loading: Disposable? = null

    protected abstract fun load(): Observable<List<String>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setPadding(48, 48, 48, 48) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = load().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (view as TextView).text = it.joinToString("\n") }, { (view as TextView).setText(R.string.vehicle_load_failed) })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    protected fun mark(line: String?, selected: Boolean) = if (selected) "$line ✓" else line.orEmpty()
}

/** The transport types to choose from. */
class SelectVehicleTypeFragment : VehicleListFragment() {
    override fun load(): Observable<List<String>> = vehicleProvider.getTransportTypesResource().observeState()
        .filter { it == VehicleProvider.Resource.State.LOADED || it == VehicleProvider.Resource.State.ERROR }
        .map { state ->
            if (state == VehicleProvider.Resource.State.ERROR) throw IllegalStateException("not loaded")
            vehicleProvider.getTransportTypes().map { mark(it.name, it.code == arguments?.getString(ARG_TYPE)) }
        }

    companion object {
        private const val ARG_TYPE = "transport_type"

        fun newInstance(selectedTypeCode: String?) = SelectVehicleTypeFragment().apply { arguments = Bundle().apply { putString(ARG_TYPE, selectedTypeCode) } }
    }
}

/** The vehicle models of a transport type (all types when none is handed). */
class SelectVehicleModelFragment : VehicleListFragment() {
    override fun load(): Observable<List<String>> {
        val selected = arguments?.getParcelable<VehicleModel>(ARG_MODEL)
        return vehicleProvider.getVehicleModels(arguments?.getString(ARG_TYPE)).toObservable()
            .map { models -> models.map { mark(listOfNotNull(it.name, it.maxVolume).joinToString(", "), it.name == selected?.name) } }
    }

    companion object {
        private const val ARG_TYPE = "transport_type"
        private const val ARG_MODEL = "vehicle_model"

        fun newInstance(typeCode: String?, selectedModel: VehicleModel?) = SelectVehicleModelFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, typeCode); putParcelable(ARG_MODEL, selectedModel) }
        }
    }
}
