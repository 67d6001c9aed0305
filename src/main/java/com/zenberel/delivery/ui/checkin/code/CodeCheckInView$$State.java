/*
 * Keeps a queue of the calls made on the code check-in view and forwards each call to every
 * attached view, so a view that attaches later is brought to the current state. Each method wraps
 * its arguments in a command and passes it to beforeApply. It returns when no view is attached;
 * otherwise it calls each view and then afterApply. Most commands use the add-to-end-single
 * strategy, where a new command replaces the queued one of the same class. showError,
 * finishWithResult and showCheckInDialog run once and leave the queue after they reach a view.
 */
package com.zenberel.delivery.ui.checkin.code;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each show and hide pair uses two separate command classes, so the queue can hold one command of
 * each, and their order decides the final state on replay.
 */
public class CodeCheckInView$$State extends MvpViewState<CodeCheckInView> implements CodeCheckInView {
    @Override
    public void setTitle(String title) {
        SetTitleCommand setTitleCommand = new SetTitleCommand(title);
        // A second setTitle replaces the first in the queue, so only the latest title is replayed.
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public void setDescription(String description) {
        SetDescriptionCommand setDescriptionCommand = new SetDescriptionCommand(description);
        // The description follows the same rule: the queue keeps only the latest text.
        viewCommands.beforeApply(setDescriptionCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setDescription(description);
        }

        viewCommands.afterApply(setDescriptionCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        // Worked case: showLoading, hideLoading, showLoading while detached leaves the queue as
        // hide then show, because only the earlier show was dropped. A view that attaches replays
        // both and ends up loading.
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        // Worked case: hide, show, hide leaves show then hide in the queue, so replay ends with
        // loading hidden.
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showSpinner() {
        ShowSpinnerCommand showSpinnerCommand = new ShowSpinnerCommand();
        // Spinner commands behave like the loading pair: whichever of showSpinner and hideSpinner
        // was called last sits last in the queue and wins on replay.
        viewCommands.beforeApply(showSpinnerCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showSpinner();
        }

        viewCommands.afterApply(showSpinnerCommand);
    }

    @Override
    public void hideSpinner() {
        HideSpinnerCommand hideSpinnerCommand = new HideSpinnerCommand();
        viewCommands.beforeApply(hideSpinnerCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.hideSpinner();
        }

        viewCommands.afterApply(hideSpinnerCommand);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        // If no view is attached, the error waits in the queue and is shown once on the next
        // attach. afterApply then drops it, so it does not appear again after recreation.
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showContinueButton() {
        ShowContinueButtonCommand showContinueButtonCommand = new ShowContinueButtonCommand();
        // The continue button's visibility is replayed like loading: the later of show and hide is
        // applied last.
        viewCommands.beforeApply(showContinueButtonCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showContinueButton();
        }

        viewCommands.afterApply(showContinueButtonCommand);
    }

    @Override
    public void hideContinueButton() {
        HideContinueButtonCommand hideContinueButtonCommand = new HideContinueButtonCommand();
        viewCommands.beforeApply(hideContinueButtonCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.hideContinueButton();
        }

        viewCommands.afterApply(hideContinueButtonCommand);
    }

    @Override
    public void setButtonText(String title) {
        SetButtonTextCommand setButtonTextCommand = new SetButtonTextCommand(title);
        // The button text is queued apart from the button's visibility, so a view that attaches
        // later gets both.
        viewCommands.beforeApply(setButtonTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setButtonText(title);
        }

        viewCommands.afterApply(setButtonTextCommand);
    }

    @Override
    public void showSecondaryButton() {
        ShowSecondaryButtonCommand showSecondaryButtonCommand = new ShowSecondaryButtonCommand();
        // The secondary button's visibility pair follows the same order rule as the continue
        // button.
        viewCommands.beforeApply(showSecondaryButtonCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showSecondaryButton();
        }

        viewCommands.afterApply(showSecondaryButtonCommand);
    }

    @Override
    public void hideSecondaryButton() {
        HideSecondaryButtonCommand hideSecondaryButtonCommand = new HideSecondaryButtonCommand();
        viewCommands.beforeApply(hideSecondaryButtonCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.hideSecondaryButton();
        }

        viewCommands.afterApply(hideSecondaryButtonCommand);
    }

    @Override
    public void setSecondaryButtonText(String title) {
        SetSecondaryButtonTextCommand setSecondaryButtonTextCommand = new SetSecondaryButtonTextCommand(title);
        // The secondary button text is kept apart from its visibility and replaced by each newer
        // call.
        viewCommands.beforeApply(setSecondaryButtonTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setSecondaryButtonText(title);
        }

        viewCommands.afterApply(setSecondaryButtonTextCommand);
    }

    @Override
    public void showWarning() {
        ShowWarningCommand showWarningCommand = new ShowWarningCommand();
        // Showing and hiding the warning also replay in the order of their latest calls.
        viewCommands.beforeApply(showWarningCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showWarning();
        }

        viewCommands.afterApply(showWarningCommand);
    }

    @Override
    public void hideWarning() {
        HideWarningCommand hideWarningCommand = new HideWarningCommand();
        viewCommands.beforeApply(hideWarningCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.hideWarning();
        }

        viewCommands.afterApply(hideWarningCommand);
    }

    @Override
    public void setWarningText(String text) {
        SetWarningTextCommand setWarningTextCommand = new SetWarningTextCommand(text);
        // The warning text is replayed even while the warning is hidden, because it is queued
        // apart from the show and hide commands.
        viewCommands.beforeApply(setWarningTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setWarningText(text);
        }

        viewCommands.afterApply(setWarningTextCommand);
    }

    @Override
    public void setCode(String code) {
        SetCodeCommand setCodeCommand = new SetCodeCommand(code);
        // The code is replayed to a view that attaches later, and a newer code replaces the older
        // one in the queue.
        viewCommands.beforeApply(setCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.setCode(code);
        }

        viewCommands.afterApply(setCodeCommand);
    }

    @Override
    public void finishWithResult() {
        FinishWithResultCommand finishWithResultCommand = new FinishWithResultCommand();
        // Finishing is one-execution: if it is requested while detached, it runs on the next
        // attach, and once it has run it is not repeated.
        viewCommands.beforeApply(finishWithResultCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.finishWithResult();
        }

        viewCommands.afterApply(finishWithResultCommand);
    }

    @Override
    public void showCheckInDialog(CharSequence title, CharSequence description, String buttonText) {
        // All three texts are stored, so the dialog can be shown later exactly as it was called.
        ShowCheckInDialogCommand showCheckInDialogCommand = new ShowCheckInDialogCommand(title, description, buttonText);
        viewCommands.beforeApply(showCheckInDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CodeCheckInView view : views) {
            view.showCheckInDialog(title, description, buttonText);
        }

        viewCommands.afterApply(showCheckInDialogCommand);
    }

    public class SetTitleCommand extends ViewCommand<CodeCheckInView> {
        public final String title;

        /**
         * The first argument is the command's tag, the method name. Under add-to-end-single,
         * commands are matched by class, not by this tag.
         */
        SetTitleCommand(String title) {
            super("setTitle", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setTitle(title);
        }
    }

    public class SetDescriptionCommand extends ViewCommand<CodeCheckInView> {
        public final String description;

        SetDescriptionCommand(String description) {
            super("setDescription", AddToEndSingleStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setDescription(description);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<CodeCheckInView> {
        ShowLoadingCommand() {
            // This tag differs from HideLoadingCommand's, unlike the shared loading tag of the
            // registration flow view. Matching here is by class, so show and hide never replace
            // each other.
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<CodeCheckInView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowSpinnerCommand extends ViewCommand<CodeCheckInView> {
        ShowSpinnerCommand() {
            super("showSpinner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showSpinner();
        }
    }

    public class HideSpinnerCommand extends ViewCommand<CodeCheckInView> {
        HideSpinnerCommand() {
            super("hideSpinner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.hideSpinner();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CodeCheckInView> {
        public final String message;

        ShowErrorCommand(String message) {
            // With the one-execution strategy, afterApply removes this command once it has reached
            // the views.
            super("showError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showError(message);
        }
    }

    public class ShowContinueButtonCommand extends ViewCommand<CodeCheckInView> {
        ShowContinueButtonCommand() {
            super("showContinueButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showContinueButton();
        }
    }

    public class HideContinueButtonCommand extends ViewCommand<CodeCheckInView> {
        HideContinueButtonCommand() {
            super("hideContinueButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.hideContinueButton();
        }
    }

    public class SetButtonTextCommand extends ViewCommand<CodeCheckInView> {
        public final String title;

        SetButtonTextCommand(String title) {
            super("setButtonText", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setButtonText(title);
        }
    }

    public class ShowSecondaryButtonCommand extends ViewCommand<CodeCheckInView> {
        ShowSecondaryButtonCommand() {
            super("showSecondaryButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showSecondaryButton();
        }
    }

    public class HideSecondaryButtonCommand extends ViewCommand<CodeCheckInView> {
        HideSecondaryButtonCommand() {
            super("hideSecondaryButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.hideSecondaryButton();
        }
    }

    public class SetSecondaryButtonTextCommand extends ViewCommand<CodeCheckInView> {
        public final String title;

        SetSecondaryButtonTextCommand(String title) {
            super("setSecondaryButtonText", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setSecondaryButtonText(title);
        }
    }

    public class ShowWarningCommand extends ViewCommand<CodeCheckInView> {
        ShowWarningCommand() {
            super("showWarning", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showWarning();
        }
    }

    public class HideWarningCommand extends ViewCommand<CodeCheckInView> {
        HideWarningCommand() {
            super("hideWarning", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.hideWarning();
        }
    }

    public class SetWarningTextCommand extends ViewCommand<CodeCheckInView> {
        public final String text;

        SetWarningTextCommand(String text) {
            super("setWarningText", AddToEndSingleStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setWarningText(text);
        }
    }

    public class SetCodeCommand extends ViewCommand<CodeCheckInView> {
        public final String code;

        SetCodeCommand(String code) {
            // Holds the code string as given, for replay.
            super("setCode", AddToEndSingleStrategy.class);

            this.code = code;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.setCode(code);
        }
    }

    public class FinishWithResultCommand extends ViewCommand<CodeCheckInView> {
        FinishWithResultCommand() {
            // A replaying strategy here would make every newly attached view finish again, which
            // is why this command is one-execution.
            super("finishWithResult", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.finishWithResult();
        }
    }

    public class ShowCheckInDialogCommand extends ViewCommand<CodeCheckInView> {
        /**
         * Typed as CharSequence, so any styled text passed in reaches the dialog as it is.
         */
        public final CharSequence title;
        public final CharSequence description;
        public final String buttonText;

        ShowCheckInDialogCommand(CharSequence title, CharSequence description, String buttonText) {
            // Once the dialog has been shown on a view, the command leaves the queue and the
            // dialog is not shown again after recreation.
            super("showCheckInDialog", OneExecutionStateStrategy.class);

            this.title = title;
            this.description = description;
            this.buttonText = buttonText;
        }

        @Override
        public void apply(CodeCheckInView mvpView) {
            mvpView.showCheckInDialog(title, description, buttonText);
        }
    }
}
