/*
 * Builds the navigation screen for one registration step, with a step fragment created for that
 * step's id.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.ui.authorization.registration_v2.steps.RegistrationV2StepFragment

/** The screens of the registration flow. */
interface ScreenFactoryContract {
    fun createStepScreen(stepId: String): Screen
}

class RegistrationV2ScreenFactory : ScreenFactoryContract {
    /**
     * The screen key is step_ followed by the id, so step id 3 gives the key step_3. The lambda
     * builds a new fragment each time it is invoked.
     */
    override fun createStepScreen(stepId: String): Screen = FragmentScreen("step_$stepId") { RegistrationV2StepFragment.newInstance(stepId) }
}
