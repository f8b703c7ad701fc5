package com.calrelin.skinsvr.ui.activity.billing;

/**
 * Contract of the premium screen: the subscription offer and its result.
 */
public interface BillingContract {
    /**
     * onPurchased is called only after a completed purchase.
     */
    interface View {
        void showGif(String url);

        void onPurchased();
    }

    /**
     * onDestroy must come from the view's onDestroy so the billing manager is released.
     */
    interface Presenter {
        void init();

        void subscribe();

        void onDestroy();
    }

    interface Repository {
        /**
         * The URL from the server's util file, or the bundled gif before it was loaded.
         */
        String getGifUrl();
    }
}
