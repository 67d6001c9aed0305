/*
 * Returns a fresh code check-in view state on each call, each with its own command queue.
 */
package com.zenberel.delivery.ui.checkin.code;

import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CodeCheckInPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState getViewState() {
        return new CodeCheckInView$$State();
    }
}
