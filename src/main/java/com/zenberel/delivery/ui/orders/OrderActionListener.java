/*
 * Declares the results OrderActionHandler reports: a check-in sent by photo, by signature or
 * plainly, a queued check-in, arrival at a point, a confirmed departure, and the result of the
 * check-in issues screen. Every method has an empty default, so a listener that leaves one out
 * gets no compile error and that event is dropped.
 */
package com.zenberel.delivery.ui.orders;

import com.zenberel.delivery.ui.order_bottom_button.AddressAction;

import ru.mibetec.model.order.local.ArrivalStatus;
import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order.local.Point;

/** Outcomes of OrderActionHandler's jobs; a listener overrides the ones it needs. */
public interface OrderActionListener {
    default void onPhotoCheckInSent(Point point, boolean hasMessage) {}

    default void onSignatureCheckInSent(Point point, boolean hasMessage) {}

    default void onCheckInSent(Point point, boolean hasMessage) {}

    default void onCheckInQueued() {}

    default void onPointArrived(Order order, Point point, ArrivalStatus arrivalStatus) {}

    default void onPointArrivedAfterCheckIn(Order order, Point point, AddressAction addressAction) {}

    default void onDepartureConfirmed(String orderId, String pointId) {}

    default void onCheckInIssuesResult() {}
}
