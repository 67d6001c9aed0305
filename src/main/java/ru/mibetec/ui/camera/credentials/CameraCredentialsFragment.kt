/*
 * Asks for three text values and a confirmation. Every edit, the confirm click and a back press go
 * to CameraCredentialsViewModel. The view is built in code as one column, and its title, hints and
 * button text come from the view model's state. The only action handled shows a snackbar with the
 * given message and style.
 */
package ru.mibetec.ui.camera.credentials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.widget.doAfterTextChanged
import com.zenberel.delivery.ui.column
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.base.ui.snackbar.SnackbarUtils
import ru.mibetec.ui.camera.R

/** The recipient's name, position and ID, asked before a photo check-in. */
class CameraCredentialsFragment : BaseMvvmFragment<CameraCredentialsViewModel, CameraCredentialsViewModel.Action>() {

    val title: String? by lazy { requireArguments().getString(TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once, so later state changes do not relabel these views until the view is rebuilt.
        val state = viewModel.currentState()
        val context = requireContext()
        fun input(viewId: Int, hint: String, onChange: (String) -> Unit) = EditText(context).apply {
            // A fixed id lets the framework save and restore each field's text across recreation.
            id = viewId
            this.hint = hint
            doAfterTextChanged { onChange(it.toString()) }
        }
        return context.column(
            TextView(context).apply { text = state.title },
            input(R.id.camera_credentials_full_name, state.fullNameHint, viewModel::updateFullName),
            input(R.id.camera_credentials_position, state.positionHint, viewModel::updatePosition),
            input(R.id.camera_credentials_id, state.idHint, viewModel::updateIdNumber),
            Button(context).apply {
                id = R.id.camera_credentials_confirm
                text = state.buttonText
                setOnClickListener { viewModel.submit() }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the callback goes away with the view. While it is
        // registered, back presses call goBack instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.goBack() }
    }

    override fun handleEffect(eff: CameraCredentialsViewModel.Action) {
        when (eff) {
            is CameraCredentialsViewModel.Action.ShowSnackbar -> SnackbarUtils.show(this, eff.message, eff.style)
        }
    }

    companion object {
        private const val TITLE = "title"

        fun newInstance(title: String?) = CameraCredentialsFragment().apply { arguments = Bundle().apply { putString(TITLE, title) } }
    }
}
