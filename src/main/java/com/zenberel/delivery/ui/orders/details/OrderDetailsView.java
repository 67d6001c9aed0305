/*
 * Entry points the order details screen offers for opening its info and help screens and for
 * starting, opening or cancelling its check-in flows. Callers pass order and point ids or objects,
 * a Location and, where asked, a request code.
 */
package com.zenberel.delivery.ui.orders.details;

import android.location.Location;

import com.zenberel.delivery.ui.order_checkin.CheckInParameters;

import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order.local.Point;

/** What the order details screen opens for its tabs and check-in flows. */
public interface OrderDetailsView {
    void showInfoScreen();

    void showHelpScreen();

    void cancelCheckIn();

    void startCheckIn(CheckInParameters checkInParameters, Integer requestCode);

    void startCheckInFlow(CheckInParameters checkInParameters, Integer requestCode);

    void openCheckIn(String orderId, String addressId, String photoHint, Location location, Integer paidWaitMinutes);

    void openExtendedCheckIn(String orderId, String addressId, String checkInText, String checkInTitle, Location location, Integer paidWaitMinutes);

    void openPointCheckIn(Order order, Point point, Location location, Integer requestCode);

    void openClientCodeCheckIn(String cardNumber, Location location, Integer requestCode);
}
