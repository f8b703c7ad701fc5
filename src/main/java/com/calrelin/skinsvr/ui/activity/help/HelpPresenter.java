/*
 * Hands the help video URL from the repository to the view once, on init, and keeps no other
 * state.
 */
package com.calrelin.skinsvr.ui.activity.help;

public class HelpPresenter implements HelpContract.Presenter {
    private final HelpContract.View view;
    private final HelpContract.Repository repository;

    public HelpPresenter(HelpContract.View view, HelpContract.Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void init() {
        view.playVideo(repository.getHelpVideoUrl());
    }
}
