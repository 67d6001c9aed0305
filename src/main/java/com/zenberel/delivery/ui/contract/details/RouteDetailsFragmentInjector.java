/*
 * Lets code outside the fragment set the fragment's view item mapper by assigning its field
 * directly.
 */
package com.zenberel.delivery.ui.contract.details;

public abstract class RouteDetailsFragmentInjector {
    public static void injectViewItemMapper(RouteDetailsFragment target, ViewItemMapper mapper) {
        target.viewItemMapper = mapper;
    }
}
