package com.calrelin.skinsvr.ui.fragment.settings;

/**
 * Contract of the settings tab: rows that open the info screens.
 */
public interface SettingsContract {
    /**
     * Implemented by SettingsFragment; the contract has no Presenter because the rows need none.
     */
    interface View {
        /**
         * type is one of InfoActivity's HELP, TERMS_OF_USE, PRIVACY_POLICY, SUBSCRIPTION_INFO.
         */
        void openInfo(int type);
    }

    /**
     * The tab reads nothing from the data layer.
     */
    interface Repository {
    }
}
