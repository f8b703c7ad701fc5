/*
 * Links the info screen's parts: the presenter picks a raw file by index, the repository reads it,
 * and a listener hands the text to the view.
 */
package com.calrelin.skinsvr.ui.activity.info;

import com.calrelin.skinsvr.data.util.TaskRawLoader;

public interface InfoContract {
    interface View {
        void setDescription(String description);
    }

    interface Presenter {
        void selectInfo(int[] types, int[] files, int select);
    }

    interface Repository {
        void readFileRaw(int rawId, TaskRawLoader.OnResponseListener listener);
    }
}
