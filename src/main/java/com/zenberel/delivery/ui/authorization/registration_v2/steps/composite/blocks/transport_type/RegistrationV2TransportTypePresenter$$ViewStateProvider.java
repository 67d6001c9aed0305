/*
 * Returns a new transport type view state on every call, so no command queue is shared between the
 * states it creates.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type;

import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class RegistrationV2TransportTypePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState getViewState() {
        return new RegistrationV2TransportTypeView$$State();
    }
}
