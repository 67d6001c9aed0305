/*
 * Stands in front of every ProbeView, keeping their commands for views that attach later and
 * passing each show to the views attached now.
 */
package ru.mibetec.base;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ProbeView$$State extends MvpViewState<ProbeView> implements ProbeView {
    @Override
    public void show(String text) {
        ShowCommand showCommand = new ShowCommand(text);
        // The command is queued before the early return, so a show made while no view is attached
        // still reaches views that attach later; AddToEndSingleStrategy keeps only the latest
        // show.
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (ProbeView view : views) {
            view.show(text);
        }

        viewCommands.afterApply(showCommand);
    }

    public class ShowCommand extends ViewCommand<ProbeView> {
        public final String text;

        ShowCommand(String text) {
            super("show", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ProbeView mvpView) {
            mvpView.show(text);
        }
    }
}
