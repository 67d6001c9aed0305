/*
 * Supplies ProbePresenter's view state: every getViewState call returns a new ProbeView$$State.
 */
package ru.mibetec.base;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ProbePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProbeView$$State();
    }
}
