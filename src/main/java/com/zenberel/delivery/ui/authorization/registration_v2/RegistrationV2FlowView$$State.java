/*
 * Records each call made on the registration flow view as a command object and forwards it to
 * every attached view, so a view that attaches later can be brought up to date. Each method builds
 * its command and hands it to the queue with beforeApply. It returns early when no view is
 * attached; otherwise it calls the same method on each view and then calls afterApply. The nested
 * command classes carry the call's arguments and choose the strategy that decides whether a
 * command stays queued for views that attach later.
 */
package com.zenberel.delivery.ui.authorization.registration_v2;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.mibetec.base.ui.alerts.AlertMessage;

/**
 * The keyboard, step navigation, alert and error dialog calls use the one-execution strategy, and
 * the two loading calls share the loading tag. The command queue and the set of attached views
 * come from MvpViewState.
 */
public class RegistrationV2FlowView$$State extends MvpViewState<RegistrationV2FlowView> implements RegistrationV2FlowView {
    @Override
    public void hideKeyboard() {
        // beforeApply runs first, so the command is queued even when no view is attached. The
        // early return below then skips afterApply, which leaves a one-execution command waiting
        // to run once on the next view that attaches.
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.hideKeyboard();
        }

        // For a one-execution command this removes it from the queue, so a view that attaches
        // later does not hide the keyboard again.
        viewCommands.afterApply(hideKeyboardCommand);
    }

    @Override
    public void goForwardToNextStep() {
        // A step change requested while no view is attached is kept and performed once when a view
        // attaches. It is not repeated on later attaches.
        GoForwardToNextStepCommand goForwardToNextStepCommand = new GoForwardToNextStepCommand();
        viewCommands.beforeApply(goForwardToNextStepCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.goForwardToNextStep();
        }

        viewCommands.afterApply(goForwardToNextStepCommand);
    }

    @Override
    public void goBackToPreviousStep() {
        // Going back follows the same queue rule as going forward. Calling both while detached
        // queues both, and they run in call order when a view attaches.
        GoBackToPreviousStepCommand goBackToPreviousStepCommand = new GoBackToPreviousStepCommand();
        viewCommands.beforeApply(goBackToPreviousStepCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.goBackToPreviousStep();
        }

        viewCommands.afterApply(goBackToPreviousStepCommand);
    }

    @Override
    public void showLoading() {
        // Worked case: showLoading then hideLoading with no view attached leaves only the hide
        // command in the queue, because both carry the loading tag and each replaces the other.
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        // Whichever of the two loading calls came last is the one replayed to a newly attached
        // view, so the loading state after recreation matches the latest call.
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showAlert(AlertMessage message) {
        // The command keeps the message, so the alert can still be delivered if no view is
        // attached at the moment of the call.
        ShowAlertCommand showAlertCommand = new ShowAlertCommand(message);
        viewCommands.beforeApply(showAlertCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.showAlert(message);
        }

        viewCommands.afterApply(showAlertCommand);
    }

    @Override
    public void showErrorDialog(String title, String errorMessage) {
        // Title and message travel together in one command, so a delayed dialog shows the pair
        // exactly as it was called.
        ShowErrorDialogCommand showErrorDialogCommand = new ShowErrorDialogCommand(title, errorMessage);
        viewCommands.beforeApply(showErrorDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2FlowView view : views) {
            view.showErrorDialog(title, errorMessage);
        }

        viewCommands.afterApply(showErrorDialogCommand);
    }

    /**
     * apply is what the queue calls when it replays this command onto a view that attaches later.
     */
    public class HideKeyboardCommand extends ViewCommand<RegistrationV2FlowView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    public class GoForwardToNextStepCommand extends ViewCommand<RegistrationV2FlowView> {
        GoForwardToNextStepCommand() {
            super("goForwardToNextStep", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.goForwardToNextStep();
        }
    }

    public class GoBackToPreviousStepCommand extends ViewCommand<RegistrationV2FlowView> {
        GoBackToPreviousStepCommand() {
            super("goBackToPreviousStep", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.goBackToPreviousStep();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<RegistrationV2FlowView> {
        ShowLoadingCommand() {
            // The tag strategy drops an earlier show or hide loading command because of this
            // shared loading tag, not because of the class. A different tag here would let both
            // commands stay queued.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<RegistrationV2FlowView> {
        HideLoadingCommand() {
            // This must keep the same tag as ShowLoadingCommand for the two commands to replace
            // each other.
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowAlertCommand extends ViewCommand<RegistrationV2FlowView> {
        /**
         * Held for replay; the same message object is passed to every view.
         */
        public final AlertMessage message;

        ShowAlertCommand(AlertMessage message) {
            super("showAlert", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.showAlert(message);
        }
    }

    public class ShowErrorDialogCommand extends ViewCommand<RegistrationV2FlowView> {
        /**
         * Both strings are stored so the dialog can be replayed with the arguments it was called
         * with.
         */
        public final String title;
        public final String errorMessage;

        ShowErrorDialogCommand(String title, String errorMessage) {
            super("showErrorDialog", OneExecutionStateStrategy.class);

            this.title = title;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationV2FlowView mvpView) {
            mvpView.showErrorDialog(title, errorMessage);
        }
    }
}
