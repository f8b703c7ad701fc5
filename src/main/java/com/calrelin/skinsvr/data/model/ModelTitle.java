package com.calrelin.skinsvr.data.model;

/**
 * Title row at the top of a list.
 */
public class ModelTitle {

    /**
     * Final and set only in the constructor, so a title row never changes its text.
     */
    private final String title;

    public ModelTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
