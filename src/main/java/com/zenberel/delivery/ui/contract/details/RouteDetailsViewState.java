/*
 * Moxy view state that sits between the presenter and any attached RouteDetailsView, so calls made
 * while no view is attached, or while a view is being recreated, are not lost. Every
 * RouteDetailsView method wraps its arguments in a ViewCommand and registers it with viewCommands.
 * It then forwards the call to every attached view, if there is one, and lets the command's
 * strategy settle the queue. Only showContractDetails and showProgressView use
 * AddToEndSingleStrategy, so the latest of those is replayed on each attach. The rest use
 * OneExecutionStateStrategy and run once, either now or on the next attach.
 */
package com.zenberel.delivery.ui.contract.details;

import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.mibetec.base.ui.alerts.AlertData;

/**
 * The views collection and the viewCommands queue come from MvpViewState; the commands below are
 * non-static inner classes, so each also holds a reference to this state object.
 */
public class RouteDetailsViewState extends MvpViewState<RouteDetailsView> implements RouteDetailsView {

    /**
     * Runs once: shown at once to attached views, or queued and shown on the next attach if no
     * view is attached.
     */
    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        // beforeApply must come before the view check so the command is queued even when no view
        // is attached; that queue is what a later attach replays.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves a one-shot command in the queue until a
        // view attaches.
        if (hasNotView()) {
            return;
        }

        // All attached views receive the call, not just one; with two views attached, the error is
        // shown on both.
        for (RouteDetailsView view : views) {
            view.showConnectionError();
        }

        // Under OneExecutionStateStrategy this removes the command just executed, so a view
        // attaching later does not see the error again.
        viewCommands.afterApply(command);
    }

    /**
     * Carries no arguments; OneExecutionStateStrategy drops it from the queue once a view has
     * applied it.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<RouteDetailsView> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showConnectionError();
        }
    }

    /**
     * The title and message are captured in the command, so a view that attaches later still
     * receives them; both strings are stored as passed.
     */
    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<RouteDetailsView> {
        /**
         * Fields are public and final, so a queued command can be read but not altered.
         */
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    /**
     * A snackbar error that arrives with no view attached is delivered once to the next view that
     * attaches, then dropped.
     */
    @Override
    public void showErrorSnackbar(String errorMessage) {
        ShowErrorSnackbarCommand command = new ShowErrorSnackbarCommand(errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showErrorSnackbar(errorMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorSnackbarCommand extends ViewCommand<RouteDetailsView> {
        public final String errorMessage;

        ShowErrorSnackbarCommand(String errorMessage) {
            super("showErrorSnackbar", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showErrorSnackbar(errorMessage);
        }
    }

    /**
     * The reason and the orderId travel together in the command, so a replay on attach shows the
     * same warning for the same order.
     */
    @Override
    public void showCancellationWarning(String reason, long orderId) {
        ShowCancellationWarningCommand command = new ShowCancellationWarningCommand(reason, orderId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showCancellationWarning(reason, orderId);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCancellationWarningCommand extends ViewCommand<RouteDetailsView> {
        public final String reason;
        public final long orderId;

        ShowCancellationWarningCommand(String reason, long orderId) {
            super("showCancellationWarning", OneExecutionStateStrategy.class);
            this.reason = reason;
            this.orderId = orderId;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showCancellationWarning(reason, orderId);
        }
    }

    /**
     * Same one-shot flow; the notification string is delivered unchanged to every attached view,
     * or kept for the next attach.
     */
    @Override
    public void showImportantNotification(String notification) {
        ShowImportantNotificationCommand command = new ShowImportantNotificationCommand(notification);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showImportantNotification(notification);
        }

        viewCommands.afterApply(command);
    }

    public class ShowImportantNotificationCommand extends ViewCommand<RouteDetailsView> {
        public final String notification;

        ShowImportantNotificationCommand(String notification) {
            super("showImportantNotification", OneExecutionStateStrategy.class);
            this.notification = notification;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showImportantNotification(notification);
        }
    }

    /**
     * Uses AddToEndSingleStrategy: a new call replaces any queued showContractDetails command, so
     * a view that attaches or is recreated gets only the latest list, even if several lists were
     * sent while it was away.
     */
    @Override
    public void showContractDetails(List contractDetails) {
        ShowContractDetailsCommand command = new ShowContractDetailsCommand(contractDetails);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showContractDetails(contractDetails);
        }

        viewCommands.afterApply(command);
    }

    public class ShowContractDetailsCommand extends ViewCommand<RouteDetailsView> {
        public final List contractDetails;

        ShowContractDetailsCommand(List contractDetails) {
            // The list is kept as the same reference the presenter passed, so changing that list
            // later changes what a replay shows.
            super("showContractDetails", AddToEndSingleStrategy.class);
            this.contractDetails = contractDetails;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showContractDetails(contractDetails);
        }
    }

    /**
     * The caller's buttonTitle and cancelTitle become the command's positiveButton and
     * negativeButton fields.
     */
    @Override
    public void showCameraPermissionRationale(String title, String message, String buttonTitle, String cancelTitle) {
        ShowCameraPermissionRationaleCommand command =
                new ShowCameraPermissionRationaleCommand(title, message, buttonTitle, cancelTitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showCameraPermissionRationale(title, message, buttonTitle, cancelTitle);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCameraPermissionRationaleCommand extends ViewCommand<RouteDetailsView> {
        public final String title;
        public final String message;
        public final String positiveButton;
        public final String negativeButton;

        ShowCameraPermissionRationaleCommand(
                String title,
                String message,
                String positiveButton,
                String negativeButton) {
            super("showCameraPermissionRationale", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            // Arguments follow the interface's order of title, message, button, cancel; reordering
            // them here would swap the labels on replay.
            mvpView.showCameraPermissionRationale(title, message, positiveButton, negativeButton);
        }
    }

    /**
     * No arguments are carried; the command only triggers the permission check on the view, once.
     */
    @Override
    public void ensureCameraPermissionGranted() {
        EnsureCameraPermissionGrantedCommand command = new EnsureCameraPermissionGrantedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.ensureCameraPermissionGranted();
        }

        viewCommands.afterApply(command);
    }

    public class EnsureCameraPermissionGrantedCommand extends ViewCommand<RouteDetailsView> {
        EnsureCameraPermissionGrantedCommand() {
            super("ensureCameraPermissionGranted", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.ensureCameraPermissionGranted();
        }
    }

    /**
     * Only the last progress state is kept: after showProgressView(true) and then
     * showProgressView(false), the queue holds just the false command, so a recreated view starts
     * with progress hidden.
     */
    @Override
    public void showProgressView(boolean show) {
        ShowProgressViewCommand command = new ShowProgressViewCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showProgressView(show);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressViewCommand extends ViewCommand<RouteDetailsView> {
        public final boolean visible;

        ShowProgressViewCommand(boolean visible) {
            // Under this strategy, a new ShowProgressViewCommand replaces the one already queued
            // rather than adding to it.
            super("showProgressView", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showProgressView(visible);
        }
    }

    /**
     * Failure and success use separate one-shot commands, so if both are sent while no view is
     * attached, both are replayed in the order they were sent.
     */
    @Override
    public void showArrivalFailure(String failureMessage) {
        ShowArrivalFailureCommand command = new ShowArrivalFailureCommand(failureMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showArrivalFailure(failureMessage);
        }

        viewCommands.afterApply(command);
    }

    public class ShowArrivalFailureCommand extends ViewCommand<RouteDetailsView> {
        public final String failureMessage;

        ShowArrivalFailureCommand(String failureMessage) {
            super("showArrivalFailure", OneExecutionStateStrategy.class);
            this.failureMessage = failureMessage;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showArrivalFailure(failureMessage);
        }
    }

    @Override
    public void showArrivalSuccess() {
        ShowArrivalSuccessCommand command = new ShowArrivalSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showArrivalSuccess();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries no data; as a separate command type, it is queued independently of
     * showArrivalFailure.
     */
    public class ShowArrivalSuccessCommand extends ViewCommand<RouteDetailsView> {
        ShowArrivalSuccessCommand() {
            super("showArrivalSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showArrivalSuccess();
        }
    }

    /**
     * Alerts are one-shot: once an attached view has shown one, a view attaching later does not
     * show it again.
     */
    @Override
    public void showAlert(AlertData alert) {
        ShowAlertCommand command = new ShowAlertCommand(alert);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showAlert(alert);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAlertCommand extends ViewCommand<RouteDetailsView> {
        public final AlertData alert;

        ShowAlertCommand(AlertData alert) {
            // The AlertData object is held by reference until a view applies it.
            super("showAlert", OneExecutionStateStrategy.class);
            this.alert = alert;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showAlert(alert);
        }
    }

    /**
     * The confirm and dismiss titles are kept with the message, so a dialog requested with no view
     * attached appears with the same labels on the next attach.
     */
    @Override
    public void showConfirmationDialog(String title, String message, String confirmTitle, String dismissTitle) {
        ShowConfirmationDialogCommand command = new ShowConfirmationDialogCommand(title, message, confirmTitle, dismissTitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showConfirmationDialog(title, message, confirmTitle, dismissTitle);
        }

        viewCommands.afterApply(command);
    }

    public class ShowConfirmationDialogCommand extends ViewCommand<RouteDetailsView> {
        public final String title;
        public final String message;
        public final String confirmTitle;
        public final String dismissTitle;

        ShowConfirmationDialogCommand(String title, String message, String confirmTitle, String dismissTitle) {
            super("showConfirmationDialog", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.confirmTitle = confirmTitle;
            this.dismissTitle = dismissTitle;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showConfirmationDialog(title, message, confirmTitle, dismissTitle);
        }
    }

    /**
     * Contract updates are one-shot, unlike showContractDetails: a recreated view gets the latest
     * details list again, but not an update it has already shown.
     */
    @Override
    public void showContractUpdate(String details) {
        ShowContractUpdateCommand command = new ShowContractUpdateCommand(details);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showContractUpdate(details);
        }

        viewCommands.afterApply(command);
    }

    public class ShowContractUpdateCommand extends ViewCommand<RouteDetailsView> {
        public final String details;

        ShowContractUpdateCommand(String details) {
            super("showContractUpdate", OneExecutionStateStrategy.class);
            this.details = details;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showContractUpdate(details);
        }
    }

    /**
     * Carries no data, so replaying it on attach just repeats the showQrCode call.
     */
    @Override
    public void showQrCode() {
        ShowQrCodeCommand command = new ShowQrCodeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showQrCode();
        }

        viewCommands.afterApply(command);
    }

    public class ShowQrCodeCommand extends ViewCommand<RouteDetailsView> {
        ShowQrCodeCommand() {
            super("showQrCode", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showQrCode();
        }
    }

    /**
     * The tariff details object and the contractId are kept together in the command, so a later
     * attach shows the details for the same contract.
     */
    @Override
    public void showTariffDetails(FullTariffDetails tariffDetails, long contractId) {
        ShowTariffDetailsCommand command = new ShowTariffDetailsCommand(tariffDetails, contractId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RouteDetailsView view : views) {
            view.showTariffDetails(tariffDetails, contractId);
        }

        viewCommands.afterApply(command);
    }

    public class ShowTariffDetailsCommand extends ViewCommand<RouteDetailsView> {
        public final FullTariffDetails tariffDetails;
        public final long contractId;

        ShowTariffDetailsCommand(FullTariffDetails tariffDetails, long contractId) {
            super("showTariffDetails", OneExecutionStateStrategy.class);
            this.tariffDetails = tariffDetails;
            this.contractId = contractId;
        }

        @Override
        public void apply(RouteDetailsView mvpView) {
            mvpView.showTariffDetails(tariffDetails, contractId);
        }
    }
}
