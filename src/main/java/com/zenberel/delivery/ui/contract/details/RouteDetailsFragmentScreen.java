/*
 * Lists the places the route details screen can navigate to. Each method only builds a Cicerone
 * Screen, and nothing moves until a router is given that screen. Store screens take an
 * InStoreAssignment.Store, and the web view takes a url with two titles. The cancellation reason
 * screen takes a contract hash, a reason id and a comment.
 */
package com.zenberel.delivery.ui.contract.details;

import com.zenberel.delivery.model.onboarding.local.Onboarding;
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails;

import com.github.terrakok.cicerone.Screen;

import ru.mibetec.model.in_store_assignment.local.InStoreAssignment;

public interface RouteDetailsFragmentScreen {

    Screen openTariffDetails(FullTariffDetails tariffDetails);

    Screen openOnboarding(Onboarding onboarding);

    Screen openCancellationReason(String contractHash, String cancellationReasonId, String comment);

    Screen openRouteMap();

    Screen openStoreDetails(InStoreAssignment.Store store);

    Screen openStoreContacts(InStoreAssignment.Store store);

    Screen openSupport();

    Screen openCheckIn();

    Screen openStoreMap(InStoreAssignment.Store store);

    Screen openWebView(String url, String title, String errorTitle);
}
