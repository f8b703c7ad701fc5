/*
 * Picks the raw resource for the selected index and has the repository read it. The view's
 * setDescription is passed as the listener, so the loaded text goes straight to the screen.
 */
package com.calrelin.skinsvr.ui.activity.info;

public class InfoPresenter implements InfoContract.Presenter {
    private final InfoContract.View view;
    private final InfoContract.Repository repository;

    public InfoPresenter(InfoContract.View view, InfoContract.Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void selectInfo(int[] types, int[] files, int select) {
        repository.readFileRaw(files[select], view::setDescription);
    }
}
