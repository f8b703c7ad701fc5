/*
 * Mediates the premium screen: init passes the repository's gif URL to the view, subscribe starts
 * the PREMIUM_SUB purchase through the BillingManager, and onDestroy releases that manager.
 */
package com.calrelin.skinsvr.ui.activity.billing;

import com.calrelin.skinsvr.data.billing.BillingConstants;
import com.calrelin.skinsvr.data.billing.BillingManager;

public class BillingPresenter implements BillingContract.Presenter {
    private final BillingContract.View view;
    private final BillingContract.Repository repository;
    private final BillingManager billingManager;

    public BillingPresenter(BillingContract.View view, BillingContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void init() {
        view.showGif(repository.getGifUrl());
    }

    /**
     * The view hears only of a completed purchase; a cancelled or failed one leaves the offer open.
     */
    @Override
    public void subscribe() {
        // The callback's boolean decides the outcome; only true reaches the view, which then
        // closes the screen.
        billingManager.subscribe(BillingConstants.PREMIUM_SUB, purchased -> {
            if (purchased) {
                view.onPurchased();
            }
        });
    }

    @Override
    public void onDestroy() {
        billingManager.destroy();
    }
}
