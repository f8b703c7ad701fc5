package com.calrelin.skinsvr.ui.util.callback;

/**
 * Holder for the UI's callback interfaces.
 */
public interface IResponse {

    /**
     * Callback for one value of type T.
     */
    interface Result<T> {
        void invoke(T data);
    }
}
