package com.calrelin.skinsvr.ui.activity.help;

/**
 * Contract of the tutorial screen: pages of tips and the help video.
 */
public interface HelpContract {
    /**
     * The URL string is parsed as a Uri by the view.
     */
    interface View {
        void playVideo(String url);
    }

    /**
     * init asks the view to play the video once.
     */
    interface Presenter {
        void init();
    }

    interface Repository {
        /**
         * The URL from the server's util file, or a default before it was loaded.
         */
        String getHelpVideoUrl();
    }
}
