/*
 * Runs the credentials step of a camera check-in and passes the answer to the hosting
 * CameraActivity. The fragment's own view is an empty container, and on first creation it adds
 * CameraCredentialsFragment into it. CameraCheckInFlowViewModel implements
 * CameraCredentialsCoordinator, so its confirm and close calls become Confirm and Close effects.
 * handleEffect then either finishes the activity with the three entered values or just finishes
 * it. The presentation module keeps the view model in the fragment's store.
 */
package ru.mibetec.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.mvvm.ViewModel
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.ui.camera.credentials.CameraCredentialsCoordinator
import ru.mibetec.ui.camera.credentials.CameraCredentialsFragment
import viewmodel.ViewModelFactory

/** The photo check-in's step after the photo: the recipient's credentials, handed back with the photo. */
class CameraCheckInFlowFragment : BaseMvvmFragment<CameraCheckInFlowViewModel, CameraCheckInFlowViewModel.Effect>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.camera_check_in_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after recreation the child fragment manager restores the
        // credentials fragment itself, and adding it again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.camera_check_in_container, CameraCredentialsFragment.newInstance(getString(R.string.camera_photo_credentials_title)))
                .commitNow()
        }
    }

    override fun handleEffect(eff: CameraCheckInFlowViewModel.Effect) {
        // The host must be CameraActivity; any other host makes this cast throw.
        val activity = requireActivity() as CameraActivity
        when (eff) {
            is CameraCheckInFlowViewModel.Effect.Confirm -> activity.finishWithPhoto(listOf(eff.fullName, eff.position, eff.idNumber))
            CameraCheckInFlowViewModel.Effect.Close -> activity.finish()
        }
    }
}

class CameraCheckInFlowViewModel : ViewModel<Unit, CameraCheckInFlowViewModel.Effect>(), CameraCredentialsCoordinator {
    override val viewState = Unit

    override fun confirm(fullName: String, position: String, idNumber: String) = emit(Effect.Confirm(fullName, position, idNumber))

    override fun close() = emit(Effect.Close)

    sealed interface Effect {
        data class Confirm(val fullName: String, val position: String, val idNumber: String) : Effect
        object Close : Effect
    }
}

class CameraCheckInFlowPresentationModule : BaseModule() {
    fun viewModel(fragment: CameraCheckInFlowFragment): CameraCheckInFlowViewModel =
        ViewModelFactory.create(fragment.viewModelStoreOwner) { CameraCheckInFlowViewModel() }
}
