/*
 * Fetches two remote JSON resources with Retrofit and Gson and reports each result through a
 * callback interface. Each instance holds one listener, so callers must pair the download-listener
 * constructor with downloadAvatars and the utils-listener constructor with loadUtil. Calling the
 * other method leaves its listener null. Both methods build a new Retrofit client and enqueue the
 * call asynchronously. A body goes to the success method, while an empty body, a failure or an
 * exception during setup goes to onError.
 */
package com.calrelin.skinsvr.data.network.request;

import com.calrelin.skinsvr.data.network.request.model.AvatarSources;
import com.calrelin.skinsvr.data.network.request.model.UtilsRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkService {

    /**
     * Only one of these two fields is set, depending on which constructor ran. The other stays
     * null.
     */
    private OnDownloadListener downloadResponseListener;
    private OnUtilsResponseListener utilsResponseListener;

    public NetworkService(OnDownloadListener downloadResponseListener) {
        this.downloadResponseListener = downloadResponseListener;
    }

    public NetworkService(OnUtilsResponseListener utilsResponseListener) {
        this.utilsResponseListener = utilsResponseListener;
    }

    public void downloadAvatars() {
        try {
            // A new Retrofit instance is built on every call, and the Gson converter turns the
            // JSON body into AvatarSources.
            ApiService request = new Retrofit.Builder()
                    .baseUrl(ApiService.SERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // enqueue returns at once. The callbacks run later, on the main thread by Retrofit's
            // default on Android.
            request.getAvatarSources().enqueue(new Callback<AvatarSources>() {
                @Override
                public void onResponse(Call<AvatarSources> call, Response<AvatarSources> response) {
                    try {
                        // An empty body, such as from a non-2xx response, is reported as an error.
                        if (response.body() != null) {
                            downloadResponseListener.onDownloadSuccess(response.body());
                        } else {
                            downloadResponseListener.onError();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        downloadResponseListener.onError();
                    }

                }

                @Override
                public void onFailure(Call<AvatarSources> call, Throwable ignore) {
                    downloadResponseListener.onError();
                }
            });

        } catch (Exception ignore) {
            // Reached if building the client or enqueuing throws, for example when the base URL is
            // rejected. The listener then gets onError synchronously, before downloadAvatars
            // returns.
            downloadResponseListener.onError();
        }
    }

    public void loadUtil() {
        try {
            ApiService request = new Retrofit.Builder()
                    .baseUrl(ApiService.SERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Follows the same flow as downloadAvatars, but the body is parsed as UtilsRequest and
            // results go to utilsResponseListener.
            request.getUtils().enqueue(new Callback<UtilsRequest>() {
                @Override
                public void onResponse(Call<UtilsRequest> call, Response<UtilsRequest> response) {
                    try {

                        // As above, a null body is reported as an error.
                        if (response.body() != null) {

                            utilsResponseListener.onUtilsResponse(response.body());
                        } else {
                            utilsResponseListener.onError();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        utilsResponseListener.onError();
                    }

                }

                @Override
                public void onFailure(Call<UtilsRequest> call, Throwable ignore) {
                    utilsResponseListener.onError();
                }
            });

        } catch (Exception ignore) {
            // As in downloadAvatars, a setup exception reports onError synchronously on the
            // caller's thread.
            utilsResponseListener.onError();
        }
    }

    /**
     * onError carries no cause, so callers cannot tell an empty body from a network or conversion
     * failure.
     */
    public interface OnDownloadListener {

        void onDownloadSuccess(AvatarSources sources);

        void onError();
    }

    /**
     * Serves loadUtil the same way. onError has the same signature as OnDownloadListener's, so one
     * class can implement both with a single handler.
     */
    public interface OnUtilsResponseListener {

        void onUtilsResponse(UtilsRequest utilsRequest);

        void onError();
    }

}
