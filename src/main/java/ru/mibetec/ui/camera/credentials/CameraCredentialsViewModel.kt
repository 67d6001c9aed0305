/*
 * Holds the form state for a recipient's full name, position and ID, updates it one field at a
 * time, and validates it on submit. Hints and the button label are resolved once, at construction.
 * Valid input goes to the coordinator's confirm. Invalid input emits a ShowSnackbar error action
 * instead, and goBack hands closing to the coordinator.
 */
package ru.mibetec.ui.camera.credentials

import ru.mibetec.base.mvvm.ViewModel
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.snackbar.SnackbarPlus
import ru.mibetec.ui.camera.R

class CameraCredentialsViewModel(
    private val coordinator: CameraCredentialsCoordinator,
    title: String?,
    private val strings: StringResolver,
    private val recipientIdRequired: Boolean,
) : ViewModel<CameraCredentialsViewState, CameraCredentialsViewModel.Action>() {
    /**
     * All texts start empty, so calling submit before any update always fails validation.
     */
    override val viewState =
        CameraCredentialsViewState(
            title = title,
            fullNameHint = strings.getString(R.string.camera_photo_credentials_full_name_hint),
            fullNameText = "",
            positionHint = strings.getString(R.string.camera_photo_credentials_position_hint),
            positionText = "",
            idHint = strings.getString(R.string.camera_photo_credentials_id_hint),
            idText = "",
            isRecipientIdRequired = recipientIdRequired,
            buttonText = strings.getString(R.string.camera_photo_credentials_confirm),
        )
    
    /**
     * Each update copies the whole current state and changes one field, keeping the other fields
     * as they were.
     */
    fun updateFullName(fullName: String) {
        updateState(currentState().copy(fullNameText = fullName))
    }

    fun updatePosition(position: String) {
        updateState(currentState().copy(positionText = position))
    }

    fun updateIdNumber(idNumber: String) {
        updateState(currentState().copy(idText = idNumber))
    }

    fun submit() {
        val viewState = this.currentState()
        // Валидация полей
        if (recipientIdRequired) {
            // isEmpty treats a whitespace-only value such as " " as filled, so it passes this
            // check.
            if (viewState.fullNameText.isEmpty() || viewState.positionText.isEmpty() || viewState.idText.isEmpty()) {
                sendAction(
                    Action.ShowSnackbar(
                        message = strings.getString(R.string.camera_photo_credentials_validation_fill_all_fields),
                        style = SnackbarPlus.Style.ERROR
                    )
                )
                return
            } else if (viewState.idText.length < 11) {
                sendAction(
                    Action.ShowSnackbar(
                        message = strings.getString(R.string.camera_photo_credentials_validation_incorrect_id_length),
                        style = SnackbarPlus.Style.ERROR
                    )
                )
                return
            }
        } else {
            // When the ID is not required, only name and position must be non-empty; idText is
            // still passed to confirm, even if it is empty.
            if (viewState.fullNameText.isEmpty() || viewState.positionText.isEmpty()) {
                sendAction(
                    Action.ShowSnackbar(
                        message = strings.getString(R.string.camera_photo_credentials_validation_fill_fields),
                        style = SnackbarPlus.Style.ERROR
                    )
                )
                return
            }
        }
        // Reached only after validation passes; the raw texts are forwarded without trimming.
        coordinator.confirm(
            fullName = viewState.fullNameText,
            position = viewState.positionText,
            idNumber = viewState.idText
        )
    }

    fun goBack() {
        coordinator.close()
    }

    sealed interface Action {
        data class ShowSnackbar(val message: String, val style: SnackbarPlus.Style) : Action
    }
}
