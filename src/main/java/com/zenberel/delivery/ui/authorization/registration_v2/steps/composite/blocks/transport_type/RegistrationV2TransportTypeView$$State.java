/*
 * Queues the calls made on the transport type view and forwards them to attached views. Every
 * method records its command with beforeApply, returns if no view is attached, calls the views,
 * and then calls afterApply. All four commands use the add-to-end-single strategy, so the queue
 * keeps only the latest command of each kind and replays those to any view that attaches later.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type;

import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class RegistrationV2TransportTypeView$$State extends MvpViewState<RegistrationV2TransportTypeView> implements RegistrationV2TransportTypeView {
    @Override
    public void showItems(List<RegistrationV2TransportTypeItem> items) {
        ShowItemsCommand showItemsCommand = new ShowItemsCommand(items);
        // Worked case: showItems with list A, then with list B, leaves only the B command in the
        // queue, so a reattached view gets list B only.
        viewCommands.beforeApply(showItemsCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2TransportTypeView view : views) {
            view.showItems(items);
        }

        viewCommands.afterApply(showItemsCommand);
    }

    @Override
    public void showTitle(String string) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(string);
        // A later title replaces the earlier one in the queue instead of being added alongside it.
        viewCommands.beforeApply(showTitleCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2TransportTypeView view : views) {
            view.showTitle(string);
        }

        viewCommands.afterApply(showTitleCommand);
    }

    @Override
    public void showContainer() {
        // This command has no arguments, so repeated calls collapse into a single queued command.
        ShowContainerCommand showContainerCommand = new ShowContainerCommand();
        viewCommands.beforeApply(showContainerCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2TransportTypeView view : views) {
            view.showContainer();
        }

        viewCommands.afterApply(showContainerCommand);
    }

    @Override
    public void setRadioGroupTag(String tag) {
        SetRadioGroupTagCommand setRadioGroupTagCommand = new SetRadioGroupTagCommand(tag);
        viewCommands.beforeApply(setRadioGroupTagCommand);

        if (hasNotView()) {
            return;
        }

        for (RegistrationV2TransportTypeView view : views) {
            view.setRadioGroupTag(tag);
        }

        viewCommands.afterApply(setRadioGroupTagCommand);
    }

    public class ShowItemsCommand extends ViewCommand<RegistrationV2TransportTypeView> {
        /**
         * Keeps the list it was given as it is; replay passes that same list object to the view.
         */
        public final List<RegistrationV2TransportTypeItem> items;

        ShowItemsCommand(List<RegistrationV2TransportTypeItem> items) {
            super("showItems", AddToEndSingleStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(RegistrationV2TransportTypeView mvpView) {
            mvpView.showItems(items);
        }
    }

    public class ShowTitleCommand extends ViewCommand<RegistrationV2TransportTypeView> {
        public final String string;

        ShowTitleCommand(String string) {
            super("showTitle", AddToEndSingleStrategy.class);

            this.string = string;
        }

        @Override
        public void apply(RegistrationV2TransportTypeView mvpView) {
            mvpView.showTitle(string);
        }
    }

    public class ShowContainerCommand extends ViewCommand<RegistrationV2TransportTypeView> {
        ShowContainerCommand() {
            super("showContainer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationV2TransportTypeView mvpView) {
            mvpView.showContainer();
        }
    }

    public class SetRadioGroupTagCommand extends ViewCommand<RegistrationV2TransportTypeView> {
        /**
         * The radio group tag is stored so a recreated view gets it back on replay.
         */
        public final String tag;

        SetRadioGroupTagCommand(String tag) {
            super("setRadioGroupTag", AddToEndSingleStrategy.class);

            this.tag = tag;
        }

        @Override
        public void apply(RegistrationV2TransportTypeView mvpView) {
            mvpView.setRadioGroupTag(tag);
        }
    }
}
