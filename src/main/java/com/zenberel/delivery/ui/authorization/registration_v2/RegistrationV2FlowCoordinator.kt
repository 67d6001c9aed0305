package com.zenberel.delivery.ui.authorization.registration_v2

/** Implemented by the presenter, store or view model of the screen that hosts the registration flow. */
interface RegistrationV2FlowCoordinator {
    /** The courier filled in the last step of the form and is registered and signed in. */
    fun onRegistrationV2FormFilled()
}
