/*
 * Holds the fields of the utils JSON. Gson fills them by the names in the SerializedName
 * annotations, so the Java field helpUrl maps to the JSON key help_url.
 */
package com.calrelin.skinsvr.data.network.request.model;

import com.google.gson.annotations.SerializedName;

public class UtilsRequest {

    @SerializedName("gif")
    private String gif;
    @SerializedName("version")
    private String version;
    @SerializedName("help_url")
    private String helpUrl;

    /**
     * Gson does not go through this constructor when parsing. It sets the fields by reflection.
     */
    public UtilsRequest(String gif, String version, String helpUrl) {
        this.gif = gif;
        this.version = version;
        this.helpUrl = helpUrl;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    /**
     * Returns the raw JSON string. No parsing or comparison of versions happens here.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

}
