/*
 * Tells Moxy how to build the view state of RegistrationV2FlowPresenter; each call returns a new
 * RegistrationV2FlowView$$State.
 */
package com.zenberel.delivery.ui.authorization.registration_v2;

import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class RegistrationV2FlowPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState getViewState() {
        return new RegistrationV2FlowView$$State();
    }
}
