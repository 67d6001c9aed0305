/*
 * Callbacks that the order details screen receives from point actions, the order action handler
 * and its tabs. The interface extends OrderActionListener and gives default bodies that forward
 * that listener's events to its own methods. Photo and signature check-ins both end in
 * onCheckInSent, an arrival goes to onArrivalStatusChanged, an arrival after check-in goes to
 * onAddressAction, and a confirmed departure goes to onPointExecutionStarted. An implementer
 * therefore handles each case in one place.
 */
package com.zenberel.delivery.ui.orders.details;

import com.zenberel.delivery.model.cod.CodPayment;
import com.zenberel.delivery.ui.order_bottom_button.AddressAction;
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction;
import com.zenberel.delivery.ui.orders.OrderActionListener;

import ru.mibetec.base.model.phone.PhoneNumber;
import ru.mibetec.model.order.local.ArrivalStatus;
import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order.local.Point;

/** What point actions, the order action handler and the tabs report back to the order details screen. */
public interface OrderDetailsCallbacks extends OrderActionListener {
    void onAddressAction(Order order, Point point, AddressAction type);

    void onArrivalStatusChanged(Order order, Point point, ArrivalStatus arrivalStatus);

    void onPointExecutionStarted(String id, String pointId);

    void openPointDetails(Point point, boolean withTapToGo);

    void openPoint(Point point, boolean withTapToGo);

    void openPointInfo(Point point, boolean withTapToGo);

    void showTopUpAlert(String title, String message, String topUpButton, String cancelButton);

    void openOyAppCheckIn(CodPayment.OyApp oyApp);

    void openDelayedCheckIn(CodPayment.Link link, PhoneNumber phoneNumber);

    void openCardCheckIn(CodPayment.Card card, Integer requestCode);

    void invalidateActionButton();

    void onRefreshRequested();

    /** Runs a bottom-button action raised elsewhere on the screen, e.g. on the card check-in page. */
    void onButtonAction(ButtonAction action);

    /**
     * Photo and signature check-ins share onCheckInSent; overriding only one of these two defaults
     * makes the two kinds behave differently.
     */
    @Override
    default void onPhotoCheckInSent(Point point, boolean hasMessage) {
        onCheckInSent(point, hasMessage);
    }

    @Override
    default void onSignatureCheckInSent(Point point, boolean hasMessage) {
        onCheckInSent(point, hasMessage);
    }

    /**
     * Arrival reported through either path reaches onArrivalStatusChanged with the same order,
     * point and status.
     */
    @Override
    default void onPointArrived(Order order, Point point, ArrivalStatus arrivalStatus) {
        onArrivalStatusChanged(order, point, arrivalStatus);
    }

    @Override
    default void onPointArrivedAfterCheckIn(Order order, Point point, AddressAction addressAction) {
        onAddressAction(order, point, addressAction);
    }

    /**
     * The orderId received here is passed on as the id parameter of onPointExecutionStarted.
     */
    @Override
    default void onDepartureConfirmed(String orderId, String pointId) {
        onPointExecutionStarted(orderId, pointId);
    }
}
