/*
 * Immutable snapshot of the credentials form: the title, a hint and typed text per field, the
 * ID-required flag and the button label.
 */
package ru.mibetec.ui.camera.credentials

data class CameraCredentialsViewState(
    val title: String?,
    val fullNameHint: String,
    val fullNameText: String,
    val positionHint: String,
    val positionText: String,
    val idHint: String,
    val idText: String,
    val isRecipientIdRequired: Boolean,
    val buttonText: String,
)
