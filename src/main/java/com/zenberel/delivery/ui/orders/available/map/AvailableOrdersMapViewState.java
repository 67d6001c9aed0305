/*
 * Sits between a presenter and any attached AvailableOrdersMapView instances, recording each call
 * as a command object so that views attaching later can be brought up to date. Every interface
 * method follows the same steps. It builds a command holding its arguments, and
 * viewCommands.beforeApply places it in the queue according to the command's strategy. Then, only
 * if a view is attached, it calls the same method on each view and finishes with
 * viewCommands.afterApply. Commands with AddToEndSingleStrategy keep only the latest call of their
 * type, at the end of the queue, and are replayed to each newly attached view, so layer, camera,
 * list and indicator state survive reattachment. Commands with OneExecutionStateStrategy (dialogs,
 * navigation, one-off messages) are delivered once and dropped, waiting in the queue while no view
 * is attached.
 */
package com.zenberel.delivery.ui.orders.available.map;

import com.zenberel.delivery.model.profile_settings.structure.ProfileSettingsSection;

import java.util.List;

import legend.MapLegend;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order_list.local.RefreshId;

/**
 * Implements the view interface itself so a presenter can call it exactly as it would a view; each
 * override mirrors one interface method and has a nested command type named after it, whose name
 * string passed to ViewCommand equals the method name.
 */
public class AvailableOrdersMapViewState extends MvpViewState<AvailableOrdersMapView> implements AvailableOrdersMapView {
    /**
     * Worked case of the shared flow. With no view attached, beforeApply queues the command and
     * the early return skips afterApply, so this one-execution command stays queued; when a view
     * later attaches it is applied once and then removed. With a view already attached it is shown
     * immediately and afterApply removes it.
     */
    @Override
    public void showOrderBatchAcceptedMessage(CharSequence title, CharSequence message, CharSequence buttonTitle, long batchId) {
        // The command stores the four arguments as given, without copying them, so the same
        // objects can be delivered again later through apply.
        ShowOrderBatchAcceptedMessageCommand command = new ShowOrderBatchAcceptedMessageCommand(title, message, buttonTitle, batchId);
        // Must run before the view check, because this call is what records the request while no
        // view is attached; moved after the return, calls made while detached would be lost.
        viewCommands.beforeApply(command);

        // True when the views set is empty, such as between a detach and the next attach;
        // returning here also skips afterApply, which is what leaves a one-execution command
        // pending.
        if (hasNotView()) {
            return;
        }
        // Attached views are called directly with the original arguments rather than through
        // command.apply; both paths end in the same interface call with the same values.
        for (AvailableOrdersMapView view : views) {
            view.showOrderBatchAcceptedMessage(title, message, buttonTitle, batchId);
        }

        // Lets the strategy finish its work; for this one-execution command it removes the entry,
        // so a view attaching later is not shown the message a second time.
        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showOrderBatchAcceptedMessage(java.lang.CharSequence,java.lang.CharSequence,java.lang.CharSequence,long) method when applied
     *
     */
    public class ShowOrderBatchAcceptedMessageCommand extends ViewCommand<AvailableOrdersMapView> {
        /**
         * Public final fields keep the arguments for replay; they are never reassigned after
         * construction.
         */
        public final CharSequence title;
        public final CharSequence message;
        public final long batchId;
        public final CharSequence buttonTitle;

        /**
         * Package-private, so only this class and its package create the command; as a non-static
         * inner class it also holds a reference to the enclosing view state.
         */
        ShowOrderBatchAcceptedMessageCommand(CharSequence title, CharSequence message, CharSequence buttonTitle, long batchId) {
            // The first argument names the command after the interface method;
            // OneExecutionStateStrategy makes this message one-shot rather than remembered.
            super("showOrderBatchAcceptedMessage", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.buttonTitle = buttonTitle;
            this.batchId = batchId;
        }

        /**
         * Runs when the command is replayed to an attaching view; it passes the fields in the
         * interface's order (title, message, buttonTitle, batchId), which differs from the order
         * the fields are declared in.
         */
        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showOrderBatchAcceptedMessage(title, message, buttonTitle, batchId);
        }
    }

    /**
     * Opening a dialog is one-shot: a request made while detached opens the dialog on the next
     * attach and is then dropped, so a view attaching after that does not open it again.
     */
    @Override
    public void openAcceptOrderDialog(Order order) {
        OpenAcceptOrderDialogCommand command = new OpenAcceptOrderDialogCommand(order);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.openAcceptOrderDialog(order);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#openAcceptOrderDialog(ru.mibetec.model.order.local.Order) method when applied
     *
     */
    public class OpenAcceptOrderDialogCommand extends ViewCommand<AvailableOrdersMapView> {
        /**
         * Holds the Order object passed in, not a copy, so any change made to that object before a
         * delayed replay is what the dialog receives.
         */
        public final Order order;

        OpenAcceptOrderDialogCommand(Order order) {
            super("openAcceptOrderDialog", OneExecutionStateStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.openAcceptOrderDialog(order);
        }
    }

    /**
     * Navigates by a String order id, unlike openOrderBatchDetails, which takes a long; in both
     * cases the RefreshId is handed to the view unchanged.
     */
    @Override
    public void openOrderDetails(String orderId, RefreshId refreshId) {
        OpenOrderDetailsCommand command = new OpenOrderDetailsCommand(orderId, refreshId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.openOrderDetails(orderId, refreshId);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#openOrderDetails(java.lang.String,ru.mibetec.model.order_list.local.RefreshId) method when applied
     *
     */
    public class OpenOrderDetailsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final String orderId;
        public final RefreshId refreshId;

        OpenOrderDetailsCommand(String orderId, RefreshId refreshId) {
            // One-execution, so navigation happens once; a view reattaching after returning from
            // the details screen is not sent there again.
            super("openOrderDetails", OneExecutionStateStrategy.class);
            this.orderId = orderId;
            this.refreshId = refreshId;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.openOrderDetails(orderId, refreshId);
        }
    }

    /**
     * Layer state is remembered with AddToEndSingleStrategy, which drops any earlier command of
     * the same type before appending; calling with true and then false leaves only the false
     * entry, so an attaching view gets just the final value.
     */
    @Override
    public void setHexagonsLayerEnabled(boolean enabled) {
        SetHexagonsLayerEnabledCommand command = new SetHexagonsLayerEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setHexagonsLayerEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setHexagonsLayerEnabled(boolean) method when applied
     *
     */
    public class SetHexagonsLayerEnabledCommand extends ViewCommand<AvailableOrdersMapView> {
        /**
         * The only state the command carries; replay applies it exactly as last set.
         */
        public final boolean enabled;

        SetHexagonsLayerEnabledCommand(boolean enabled) {
            super("setHexagonsLayerEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setHexagonsLayerEnabled(enabled);
        }
    }

    /**
     * Camera position is remembered: only the latest call of this type survives, so a reattached
     * view is moved to the last requested latitude, longitude and zoom, with the stored animate
     * flag as well.
     */
    @Override
    public void centerCameraOnLocation(double latitude, double longitude, float zoom, boolean animate) {
        CenterCameraOnLocationCommand command = new CenterCameraOnLocationCommand(latitude, longitude, zoom, animate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.centerCameraOnLocation(latitude, longitude, zoom, animate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#centerCameraOnLocation(double,double,float,boolean) method when applied
     *
     */
    public class CenterCameraOnLocationCommand extends ViewCommand<AvailableOrdersMapView> {
        public final double latitude;
        public final double longitude;
        /**
         * Passed through unchanged; no range is checked for zoom, latitude or longitude in this
         * class.
         */
        public final float zoom;
        public final boolean animate;

        CenterCameraOnLocationCommand(double latitude, double longitude, float zoom, boolean animate) {
            super("centerCameraOnLocation", AddToEndSingleStrategy.class);
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoom = zoom;
            this.animate = animate;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.centerCameraOnLocation(latitude, longitude, zoom, animate);
        }
    }

    /**
     * Show and hide progress are separate command types, each kept once. After show then hide, the
     * queue ends with hide, so an attaching view shows the progress and hides it, ending hidden;
     * after a further show, that entry moves to the end and the view ends with progress visible.
     */
    @Override
    public void showAcceptOrderBatchProgress() {
        ShowAcceptOrderBatchProgressCommand command = new ShowAcceptOrderBatchProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showAcceptOrderBatchProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showAcceptOrderBatchProgress() method when applied
     *
     */
    public class ShowAcceptOrderBatchProgressCommand extends ViewCommand<AvailableOrdersMapView> {
        ShowAcceptOrderBatchProgressCommand() {
            super("showAcceptOrderBatchProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showAcceptOrderBatchProgress();
        }
    }

    /**
     * Errors are one-shot: one raised while detached is shown once on the next attach and then
     * dropped, unlike displayUpdateError, which stays queued and is replayed.
     */
    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showError(java.lang.String) method when applied
     *
     */
    public class ShowErrorCommand extends ViewCommand<AvailableOrdersMapView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showError(message);
        }
    }

    /**
     * The item list and the scroll flag are remembered together as the latest item state; a
     * reattached view receives the same list object and the same shouldScrollToFirst value, so it
     * scrolls to the first item again if that value was true.
     */
    @Override
    public void showOrderItems(List orderItems, boolean shouldScrollToFirst) {
        ShowOrderItemsCommand command = new ShowOrderItemsCommand(orderItems, shouldScrollToFirst);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showOrderItems(orderItems, shouldScrollToFirst);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showOrderItems(java.util.List,boolean) method when applied
     *
     */
    public class ShowOrderItemsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List orderItems;
        public final boolean shouldScrollToFirst;

        ShowOrderItemsCommand(List orderItems, boolean shouldScrollToFirst) {
            // Kept with AddToEndSingleStrategy, so a newer call replaces the stored list entirely;
            // only the most recent list is replayed.
            super("showOrderItems", AddToEndSingleStrategy.class);
            this.orderItems = orderItems;
            this.shouldScrollToFirst = shouldScrollToFirst;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showOrderItems(orderItems, shouldScrollToFirst);
        }
    }

    /**
     * This and setSelectedItemControlsInstantly are distinct command types, so the queue can hold
     * one of each; on replay they run in queue order, and whichever was called last decides
     * whether the controls end up shown.
     */
    @Override
    public void setSelectedItemControls(boolean shown) {
        SetSelectedItemControlsCommand command = new SetSelectedItemControlsCommand(shown);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setSelectedItemControls(shown);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setSelectedItemControls(boolean) method when applied
     *
     */
    public class SetSelectedItemControlsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean shown;

        SetSelectedItemControlsCommand(boolean shown) {
            super("setSelectedItemControls", AddToEndSingleStrategy.class);
            this.shown = shown;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setSelectedItemControls(shown);
        }
    }

    /**
     * After showLegend and then hideLegend, both remain queued in that order, so an attaching view
     * builds the legend and then hides it; a new showLegend is moved to the end and the legend
     * ends visible.
     */
    @Override
    public void showLegend(MapLegend legend) {
        ShowLegendCommand command = new ShowLegendCommand(legend);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showLegend(legend);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showLegend(legend.MapLegend) method when applied
     *
     */
    public class ShowLegendCommand extends ViewCommand<AvailableOrdersMapView> {
        /**
         * The legend object is stored as passed and handed to every view that attaches while this
         * entry remains queued.
         */
        public final MapLegend legend;

        ShowLegendCommand(MapLegend legend) {
            super("showLegend", AddToEndSingleStrategy.class);
            this.legend = legend;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showLegend(legend);
        }
    }

    /**
     * A one-shot confirmation carrying a title, a message and two button labels; requested while
     * detached, it opens once on the next attach.
     */
    @Override
    public void showAcceptOrderBatchWarningDialog(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton) {
        ShowAcceptOrderBatchWarningDialogCommand command = new ShowAcceptOrderBatchWarningDialogCommand(title, message, positiveButton, negativeButton);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showAcceptOrderBatchWarningDialog(title, message, positiveButton, negativeButton);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showAcceptOrderBatchWarningDialog(java.lang.CharSequence,java.lang.CharSequence,java.lang.CharSequence,java.lang.CharSequence) method when applied
     *
     */
    public class ShowAcceptOrderBatchWarningDialogCommand extends ViewCommand<AvailableOrdersMapView> {
        public final CharSequence title;
        public final CharSequence message;
        public final CharSequence positiveButton;
        public final CharSequence negativeButton;

        ShowAcceptOrderBatchWarningDialogCommand(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton) {
            // One-execution, so a dialog already shown is not reopened when the view is recreated
            // and reattaches.
            super("showAcceptOrderBatchWarningDialog", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showAcceptOrderBatchWarningDialog(title, message, positiveButton, negativeButton);
        }
    }

    /**
     * Same shape and strategy as the batch warning dialog, but a separate command type and view
     * method, so the two dialogs never replace each other in the queue.
     */
    @Override
    public void showNonCashOrderWarning(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton) {
        ShowNonCashOrderWarningCommand command = new ShowNonCashOrderWarningCommand(title, message, positiveButton, negativeButton);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showNonCashOrderWarning(title, message, positiveButton, negativeButton);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showNonCashOrderWarning(java.lang.CharSequence,java.lang.CharSequence,java.lang.CharSequence,java.lang.CharSequence) method when applied
     *
     */
    public class ShowNonCashOrderWarningCommand extends ViewCommand<AvailableOrdersMapView> {
        public final CharSequence title;
        public final CharSequence message;
        public final CharSequence positiveButton;
        public final CharSequence negativeButton;

        ShowNonCashOrderWarningCommand(CharSequence title, CharSequence message, CharSequence positiveButton, CharSequence negativeButton) {
            super("showNonCashOrderWarning", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showNonCashOrderWarning(title, message, positiveButton, negativeButton);
        }
    }

    /**
     * Opens a list for one cluster as a one-shot action; the list is stored as passed, so its
     * contents at replay time are what the view receives.
     */
    @Override
    public void openClusterOrdersList(List orders) {
        OpenClusterOrdersListCommand command = new OpenClusterOrdersListCommand(orders);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.openClusterOrdersList(orders);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#openClusterOrdersList(java.util.List) method when applied
     *
     */
    public class OpenClusterOrdersListCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List orders;

        OpenClusterOrdersListCommand(List orders) {
            super("openClusterOrdersList", OneExecutionStateStrategy.class);
            this.orders = orders;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.openClusterOrdersList(orders);
        }
    }

    /**
     * One command type covers both states, so true followed by false leaves only the false entry,
     * and an attaching view receives just the indicator's last requested state.
     */
    @Override
    public void displayItemsUpdatingIndicator(boolean displayLoading) {
        DisplayItemsUpdatingIndicatorCommand command = new DisplayItemsUpdatingIndicatorCommand(displayLoading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.displayItemsUpdatingIndicator(displayLoading);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#displayItemsUpdatingIndicator(boolean) method when applied
     *
     */
    public class DisplayItemsUpdatingIndicatorCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean displayLoading;

        DisplayItemsUpdatingIndicatorCommand(boolean displayLoading) {
            super("displayItemsUpdatingIndicator", AddToEndSingleStrategy.class);
            this.displayLoading = displayLoading;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.displayItemsUpdatingIndicator(displayLoading);
        }
    }

    /**
     * One-shot, unlike hideLegend: hiding the popup is not remembered, so a view attaching later
     * receives it only if the call was still pending from a detached period.
     */
    @Override
    public void hideHeatmapPopup() {
        HideHeatmapPopupCommand command = new HideHeatmapPopupCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.hideHeatmapPopup();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#hideHeatmapPopup() method when applied
     *
     */
    public class HideHeatmapPopupCommand extends ViewCommand<AvailableOrdersMapView> {
        HideHeatmapPopupCommand() {
            super("hideHeatmapPopup", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.hideHeatmapPopup();
        }
    }

    /**
     * The long id is stored in a field also named orderId and passed to the view unchanged,
     * together with the RefreshId.
     */
    @Override
    public void openOrderBatchDetails(long orderId, RefreshId refreshId) {
        OpenOrderBatchDetailsCommand command = new OpenOrderBatchDetailsCommand(orderId, refreshId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.openOrderBatchDetails(orderId, refreshId);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#openOrderBatchDetails(long,ru.mibetec.model.order_list.local.RefreshId) method when applied
     *
     */
    public class OpenOrderBatchDetailsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final long orderId;
        public final RefreshId refreshId;

        OpenOrderBatchDetailsCommand(long orderId, RefreshId refreshId) {
            super("openOrderBatchDetails", OneExecutionStateStrategy.class);
            this.orderId = orderId;
            this.refreshId = refreshId;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.openOrderBatchDetails(orderId, refreshId);
        }
    }

    /**
     * Remembered and replayed to every attaching view until another displayUpdateError replaces
     * it; displayUpdateCompleteMessage is a separate type, so a completion message does not remove
     * a stored update error, and both replay in queue order.
     */
    @Override
    public void displayUpdateError(String shortReason) {
        DisplayUpdateErrorCommand command = new DisplayUpdateErrorCommand(shortReason);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.displayUpdateError(shortReason);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#displayUpdateError(java.lang.String) method when applied
     *
     */
    public class DisplayUpdateErrorCommand extends ViewCommand<AvailableOrdersMapView> {
        public final String shortReason;

        DisplayUpdateErrorCommand(String shortReason) {
            super("displayUpdateError", AddToEndSingleStrategy.class);
            this.shortReason = shortReason;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.displayUpdateError(shortReason);
        }
    }

    /**
     * One-shot with no arguments: repeated calls while detached queue one entry per call, and each
     * is shown once when a view attaches.
     */
    @Override
    public void displayNoInternetError() {
        DisplayNoInternetErrorCommand command = new DisplayNoInternetErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.displayNoInternetError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#displayNoInternetError() method when applied
     *
     */
    public class DisplayNoInternetErrorCommand extends ViewCommand<AvailableOrdersMapView> {
        DisplayNoInternetErrorCommand() {
            super("displayNoInternetError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.displayNoInternetError();
        }
    }

    /**
     * The address text is remembered as the latest completion message and replayed to each newly
     * attached view until a later call replaces it.
     */
    @Override
    public void displayUpdateCompleteMessage(String addressText) {
        DisplayUpdateCompleteMessageCommand command = new DisplayUpdateCompleteMessageCommand(addressText);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.displayUpdateCompleteMessage(addressText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#displayUpdateCompleteMessage(java.lang.String) method when applied
     *
     */
    public class DisplayUpdateCompleteMessageCommand extends ViewCommand<AvailableOrdersMapView> {
        public final String addressText;

        DisplayUpdateCompleteMessageCommand(String addressText) {
            super("displayUpdateCompleteMessage", AddToEndSingleStrategy.class);
            this.addressText = addressText;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.displayUpdateCompleteMessage(addressText);
        }
    }

    /**
     * Counterpart of showAcceptOrderBatchProgress; because hide stays queued, an attaching view
     * still receives it after the matching show, so the progress does not reappear.
     */
    @Override
    public void hideAcceptOrderBatchProgress() {
        HideAcceptOrderBatchProgressCommand command = new HideAcceptOrderBatchProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.hideAcceptOrderBatchProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#hideAcceptOrderBatchProgress() method when applied
     *
     */
    public class HideAcceptOrderBatchProgressCommand extends ViewCommand<AvailableOrdersMapView> {
        HideAcceptOrderBatchProgressCommand() {
            super("hideAcceptOrderBatchProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.hideAcceptOrderBatchProgress();
        }
    }

    /**
     * Each button's visibility has its own command type, so the queue holds at most one entry per
     * button, and switching one button never drops the stored state of another.
     */
    @Override
    public void setHexagonsLayerButtonVisibility(boolean visibility) {
        SetHexagonsLayerButtonVisibilityCommand command = new SetHexagonsLayerButtonVisibilityCommand(visibility);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setHexagonsLayerButtonVisibility(visibility);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setHexagonsLayerButtonVisibility(boolean) method when applied
     *
     */
    public class SetHexagonsLayerButtonVisibilityCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean visibility;

        SetHexagonsLayerButtonVisibilityCommand(boolean visibility) {
            super("setHexagonsLayerButtonVisibility", AddToEndSingleStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setHexagonsLayerButtonVisibility(visibility);
        }
    }

    /**
     * Only the last visibility passed is replayed; true then false leaves the button hidden for a
     * view attaching later.
     */
    @Override
    public void setTakeOrderButtonVisibility(boolean visible) {
        SetTakeOrderButtonVisibilityCommand command = new SetTakeOrderButtonVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setTakeOrderButtonVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setTakeOrderButtonVisibility(boolean) method when applied
     *
     */
    public class SetTakeOrderButtonVisibilityCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean visible;

        SetTakeOrderButtonVisibilityCommand(boolean visible) {
            super("setTakeOrderButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setTakeOrderButtonVisibility(visible);
        }
    }

    /**
     * Tracked separately from the orders layer button's visibility, so enabling the layer and
     * showing its button are two independent remembered values.
     */
    @Override
    public void setOrdersLayerEnabled(boolean enabled) {
        SetOrdersLayerEnabledCommand command = new SetOrdersLayerEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setOrdersLayerEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setOrdersLayerEnabled(boolean) method when applied
     *
     */
    public class SetOrdersLayerEnabledCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean enabled;

        SetOrdersLayerEnabledCommand(boolean enabled) {
            super("setOrdersLayerEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setOrdersLayerEnabled(enabled);
        }
    }

    /**
     * Remembered with AddToEndSingleStrategy like the other button flags; only the latest value is
     * replayed.
     */
    @Override
    public void setOrdersLayerButtonVisibility(boolean visibility) {
        SetOrdersLayerButtonVisibilityCommand command = new SetOrdersLayerButtonVisibilityCommand(visibility);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setOrdersLayerButtonVisibility(visibility);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setOrdersLayerButtonVisibility(boolean) method when applied
     *
     */
    public class SetOrdersLayerButtonVisibilityCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean visibility;

        SetOrdersLayerButtonVisibilityCommand(boolean visibility) {
            super("setOrdersLayerButtonVisibility", AddToEndSingleStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setOrdersLayerButtonVisibility(visibility);
        }
    }

    /**
     * Clustering on or off is remembered as one value; the latest call replaces any earlier one
     * for an attaching view.
     */
    @Override
    public void setOrdersClusterizationEnabled(boolean enabled) {
        SetOrdersClusterizationEnabledCommand command = new SetOrdersClusterizationEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setOrdersClusterizationEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setOrdersClusterizationEnabled(boolean) method when applied
     *
     */
    public class SetOrdersClusterizationEnabledCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean enabled;

        SetOrdersClusterizationEnabledCommand(boolean enabled) {
            super("setOrdersClusterizationEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setOrdersClusterizationEnabled(enabled);
        }
    }

    /**
     * Heatmap polygons are one-shot in both directions, so polygons shown to a view that later
     * detaches are not re-sent by this class to the next view; only calls made while no view was
     * attached are delivered once on attach, in queue order.
     */
    @Override
    public void showHeatmapPolygons(final List polygons) {
        ShowHeatmapPolygonsCommand command = new ShowHeatmapPolygonsCommand(polygons);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showHeatmapPolygons(polygons);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showHeatmapPolygons(java.util.List) method when applied
     *
     */
    public class ShowHeatmapPolygonsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List polygons;

        ShowHeatmapPolygonsCommand(List polygons) {
            super("showHeatmapPolygons", OneExecutionStateStrategy.class);
            this.polygons = polygons;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showHeatmapPolygons(polygons);
        }
    }

    /**
     * Also one-shot; removal and display calls that accumulate while detached are applied in the
     * order they were made when a view attaches.
     */
    @Override
    public void removeHeatmapPolygons(List polygons) {
        RemoveHeatmapPolygonsCommand command = new RemoveHeatmapPolygonsCommand(polygons);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.removeHeatmapPolygons(polygons);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#removeHeatmapPolygons(java.util.List) method when applied
     *
     */
    public class RemoveHeatmapPolygonsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List polygons;

        RemoveHeatmapPolygonsCommand(List polygons) {
            super("removeHeatmapPolygons", OneExecutionStateStrategy.class);
            this.polygons = polygons;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.removeHeatmapPolygons(polygons);
        }
    }

    /**
     * Hexagons, orders and clusters travel together; a newer call replaces the stored command
     * whole, so an attaching view gets only the latest call's three lists, and anything shown only
     * by an earlier call is absent.
     */
    @Override
    public void showMapElements(List hexagons, List orders, List clusters) {
        ShowMapElementsCommand command = new ShowMapElementsCommand(hexagons, orders, clusters);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.showMapElements(hexagons, orders, clusters);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#showMapElements(java.util.List,java.util.List,java.util.List) method when applied
     *
     */
    public class ShowMapElementsCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List hexagons;
        public final List orders;
        public final List clusters;

        ShowMapElementsCommand(List hexagons, List orders, List clusters) {
            super("showMapElements", AddToEndSingleStrategy.class);
            this.hexagons = hexagons;
            this.orders = orders;
            this.clusters = clusters;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.showMapElements(hexagons, orders, clusters);
        }
    }

    /**
     * Separate type from showOrderItems, so both can sit in the queue; whichever was called last
     * is replayed last and decides whether the list ends up empty.
     */
    @Override
    public void clearOrderItems() {
        ClearOrderItemsCommand command = new ClearOrderItemsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.clearOrderItems();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#clearOrderItems() method when applied
     *
     */
    public class ClearOrderItemsCommand extends ViewCommand<AvailableOrdersMapView> {
        ClearOrderItemsCommand() {
            super("clearOrderItems", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.clearOrderItems();
        }
    }

    /**
     * Button visibility for clustering, tracked apart from setOrdersClusterizationEnabled; both
     * values are remembered independently.
     */
    @Override
    public void setOrdersClusterizationButtonVisibility(boolean visibility) {
        SetOrdersClusterizationButtonVisibilityCommand command = new SetOrdersClusterizationButtonVisibilityCommand(visibility);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setOrdersClusterizationButtonVisibility(visibility);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setOrdersClusterizationButtonVisibility(boolean) method when applied
     *
     */
    public class SetOrdersClusterizationButtonVisibilityCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean visibility;

        SetOrdersClusterizationButtonVisibilityCommand(boolean visibility) {
            super("setOrdersClusterizationButtonVisibility", AddToEndSingleStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setOrdersClusterizationButtonVisibility(visibility);
        }
    }

    /**
     * Distinct from setSelectedItemControls, so calling this does not remove a stored
     * setSelectedItemControls entry; both replay, and the later call in the queue wins.
     */
    @Override
    public void setSelectedItemControlsInstantly(boolean shown) {
        SetSelectedItemControlsInstantlyCommand command = new SetSelectedItemControlsInstantlyCommand(shown);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.setSelectedItemControlsInstantly(shown);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#setSelectedItemControlsInstantly(boolean) method when applied
     *
     */
    public class SetSelectedItemControlsInstantlyCommand extends ViewCommand<AvailableOrdersMapView> {
        public final boolean shown;

        SetSelectedItemControlsInstantlyCommand(boolean shown) {
            super("setSelectedItemControlsInstantly", AddToEndSingleStrategy.class);
            this.shown = shown;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.setSelectedItemControlsInstantly(shown);
        }
    }

    /**
     * With show A, then clear, then show B, the show B entry replaces show A and is appended after
     * clear, so the queue is clear then show B and an attaching view ends up with B displayed.
     */
    @Override
    public void clearMapElements() {
        ClearMapElementsCommand command = new ClearMapElementsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.clearMapElements();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#clearMapElements() method when applied
     *
     */
    public class ClearMapElementsCommand extends ViewCommand<AvailableOrdersMapView> {
        ClearMapElementsCommand() {
            // Kept after the last ShowMapElementsCommand, so a view attaching afterwards replays the
            // elements and then their clearing, and shows none.
            super("clearMapElements", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.clearMapElements();
        }
    }

    /**
     * Kept in the queue like showLegend, so the legend stays hidden for views attaching after this
     * call until showLegend is called again.
     */
    @Override
    public void hideLegend() {
        HideLegendCommand command = new HideLegendCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.hideLegend();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#hideLegend() method when applied
     *
     */
    public class HideLegendCommand extends ViewCommand<AvailableOrdersMapView> {
        HideLegendCommand() {
            super("hideLegend", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.hideLegend();
        }
    }

    /**
     * One-shot navigation that passes the given ProfileSettingsSection to the view; requested
     * while detached, it runs once on the next attach.
     */
    @Override
    public void openTurkeySelfEmploymentFlow(ProfileSettingsSection section) {
        OpenTurkeySelfEmploymentFlowCommand command = new OpenTurkeySelfEmploymentFlowCommand(section);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.openTurkeySelfEmploymentFlow(section);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#openTurkeySelfEmploymentFlow(ProfileSettingsSection) method when applied
     *
     */
    public class OpenTurkeySelfEmploymentFlowCommand extends ViewCommand<AvailableOrdersMapView> {
        public final ProfileSettingsSection section;

        OpenTurkeySelfEmploymentFlowCommand(ProfileSettingsSection section) {
            super("openTurkeySelfEmploymentFlow", OneExecutionStateStrategy.class);
            this.section = section;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.openTurkeySelfEmploymentFlow(section);
        }
    }

    /**
     * A different command type from centerCameraOnLocation, so both can be queued and the later
     * one sets the final camera. For example, centering on a location and then on an area leaves
     * the area last; centering on a location again moves that entry to the end, and it wins.
     */
    @Override
    public void centerOnArea(List area, boolean isBoundingBox) {
        CenterOnAreaCommand command = new CenterOnAreaCommand(area, isBoundingBox);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (AvailableOrdersMapView view : views) {
            view.centerOnArea(area, isBoundingBox);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Command that calls AvailableOrdersMapView#centerOnArea(java.util.List,boolean) method when applied
     *
     */
    public class CenterOnAreaCommand extends ViewCommand<AvailableOrdersMapView> {
        public final List area;
        /**
         * Passed through unchanged with the area list; this class does not inspect either value.
         */
        public final boolean isBoundingBox;

        CenterOnAreaCommand(List area, boolean isBoundingBox) {
            super("centerOnArea", AddToEndSingleStrategy.class);
            this.area = area;
            this.isBoundingBox = isBoundingBox;
        }

        @Override
        public void apply(AvailableOrdersMapView view) {
            view.centerOnArea(area, isBoundingBox);
        }
    }
}
