/*
 * Receives Gson's parse of the avatar list JSON; the avatars array fills avatarList, which stays
 * null when that key is absent.
 */
package com.calrelin.skinsvr.data.network.request.model;

import com.calrelin.skinsvr.data.model.Avatar;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the avatar list JSON.
 */
public class AvatarSources {

    @SerializedName("avatars")
    private List<Avatar> avatarList;

    public List<Avatar> getAvatarList() {
        return avatarList;
    }
}
