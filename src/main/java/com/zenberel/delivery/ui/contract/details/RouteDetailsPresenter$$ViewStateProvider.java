/*
 * Gives Moxy a new RouteDetailsViewState, which records commands for the route details view and
 * replays them.
 */
package com.zenberel.delivery.ui.contract.details;

import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class RouteDetailsPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState getViewState() {
		return new RouteDetailsViewState();
	}
}
