/*
 * Gives Moxy a new AvailableOrdersMapViewState for each AvailableOrdersMapPresenter it sets up.
 */
package com.zenberel.delivery.ui.orders.available.map;

import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class AvailableOrdersMapPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState getViewState() {
		return new AvailableOrdersMapViewState();
	}
}
