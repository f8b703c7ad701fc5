/*
 * Declares the two Retrofit GET calls. Each resolves its JSON file name against SERVICE_URL, and
 * NetworkService's Gson converter parses the response.
 */
package com.calrelin.skinsvr.data.network.request;

import com.calrelin.skinsvr.data.network.request.model.AvatarSources;
import com.calrelin.skinsvr.data.network.request.model.UtilsRequest;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    /**
     * Ends in a slash, which Retrofit requires of a base URL so that relative paths append to it.
     */
    String SERVICE_URL = "http://content-host.example/files/VRAvatarsPers/Plistuniversal/";

    @GET("vrchat_avatars.json")
    Call<AvatarSources> getAvatarSources();

    @GET("vrchat_avatars_util.json")
    Call<UtilsRequest> getUtils();
}
