/*
 * Commands a presenter sends to the available-orders map screen. They cover moving the camera,
 * switching the hexagon, order and clustering layers and their buttons, and drawing or clearing
 * map elements and heatmap polygons. They also list the orders under a selection and raise the
 * dialogs, progress and messages around accepting an order or a batch. As a Moxy MvpView, the
 * screen implements these methods and the presenter calls them.
 */
package com.zenberel.delivery.ui.orders.available.map;

import com.zenberel.delivery.model.profile_settings.structure.ProfileSettingsSection;

import java.util.List;

import legend.MapLegend;

import moxy.MvpView;

import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order_list.local.RefreshId;

public interface AvailableOrdersMapView extends MvpView {
    void showOrderBatchAcceptedMessage(CharSequence title, CharSequence message, CharSequence buttonTitle, long batchId);
    void openAcceptOrderDialog(Order order);
    void openOrderDetails(String orderId, RefreshId refreshId);
    void setHexagonsLayerEnabled(boolean enabled);
    void centerCameraOnLocation(double latitude, double longitude, float zoom, boolean animate);
    void showAcceptOrderBatchProgress();
    void showError(String message);
    /**
     * The lists here and in the other list parameters are raw, so the compiler checks no element
     * type; caller and implementation must agree on what they hold.
     */
    void showOrderItems(List orderItems, boolean shouldScrollToFirst);
    void setSelectedItemControls(boolean shown);
    void showLegend(MapLegend legend);
    void showAcceptOrderBatchWarningDialog(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton);
    void showNonCashOrderWarning(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton);
    void openClusterOrdersList(List orders);
    void displayItemsUpdatingIndicator(boolean displayLoading);
    void hideHeatmapPopup();
    void openOrderBatchDetails(long orderId, RefreshId refreshId);
    void displayUpdateError(String shortReason);
    void displayNoInternetError();
    void displayUpdateCompleteMessage(String addressText);
    /**
     * Paired with showAcceptOrderBatchProgress, so each show should be followed by this hide once
     * the batch request ends.
     */
    void hideAcceptOrderBatchProgress();
    void setHexagonsLayerButtonVisibility(boolean visibility);
    void setTakeOrderButtonVisibility(boolean visible);
    void setOrdersLayerEnabled(boolean enabled);
    void setOrdersLayerButtonVisibility(boolean visibility);
    void setOrdersClusterizationEnabled(boolean enabled);
    void showHeatmapPolygons(List polygons);
    void removeHeatmapPolygons(List polygons);
    /**
     * Hexagons, orders and clusters arrive together in one call; clearMapElements removes them
     * again.
     */
    void showMapElements(List hexagons, List orders, List clusters);
    void clearOrderItems();
    void setOrdersClusterizationButtonVisibility(boolean visibility);
    void setSelectedItemControlsInstantly(boolean shown);
    void clearMapElements();
    void hideLegend();
    void openTurkeySelfEmploymentFlow(ProfileSettingsSection section);
    void centerOnArea(List area, boolean isBoundingBox);
}
