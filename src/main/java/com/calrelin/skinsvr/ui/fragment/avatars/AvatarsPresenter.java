/*
 * Keeps the avatar list and pages it in from the repository. init adds a title and asks for the
 * total count. loadNext then fetches 6 avatars per page, mixes in native ads when the page is
 * large enough, appends the result and submits the whole list. isPrepare blocks a new page until
 * completed runs, and isReload turns the same path into a full refresh after a purchase. Tapping
 * an avatar downloads or reuses its zip, unpacks it and starts the viewer with the model and
 * texture found.
 */
package com.calrelin.skinsvr.ui.fragment.avatars;

import android.net.Uri;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.NativeAdLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.model.ModelTitle;
import com.calrelin.skinsvr.data.util.TaskDownload;
import com.calrelin.skinsvr.data.util.TaskZip;
import com.calrelin.skinsvr.ui.util.callback.IResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarsPresenter implements AvatarsContract.Presenter {
    /**
     * Total count reported by getAll; paging stops once offset reaches it.
     */
    private int maxCount = 0;
    private int offset = 0;
    private boolean isReload = false;
    private boolean isFooterVisible = false;
    /**
     * True from the start of a page load until completed runs.
     */
    private boolean isPrepare = false;

    private final AvatarsContract.View view;
    private final AvatarsContract.Repository repository;
    private final BillingManager billingManager;
    /**
     * Title, avatars and ads in display order; the same instance is submitted to the view every
     * time.
     */
    private final ArrayList<Object> anyList;

    AvatarsPresenter(AvatarsContract.View view, AvatarsContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;

        anyList = new ArrayList<>();
    }

    @Override
    public void init() {
        final boolean isEmpty = anyList.isEmpty();
        // The presenter outlived its view and the data is already loaded, so only the loading
        // indicators are reset.
        if (!isEmpty && !isReload) {
            completed();
            return;
        }

        if (isEmpty) {
            ModelTitle title = new ModelTitle(repository.getContext().getString(R.string.title_avatars));
            anyList.add(title);
            view.setProgressVisibility(true);
            repository.getAll(response -> {
                maxCount = response.size();
                offset = 0;
                loadNext();
            });
        }
    }

    @Override
    public void onDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    private void notifyFooterVisibility(boolean status) {
        this.isFooterVisible = status;
        view.setFooterVisibility(status);
    }

    @Override
    public void onClickItem(Avatar avatar) {

        // Saved avatars skip the network and go straight to unpacking the stored zip.
        if (avatar.isSaved()) {
            final String path = repository.getAvatarDownloadedZipPath(avatar);
            if (path != null) {
                loadZIP(avatar, new File(path));
            }
        } else {
            if (!repository.isNetworkConnected()) {
                view.errorInternetConnection();
                return;
            }
            repository.download(avatar, new TaskDownload.OnTackDownloadListener() {
                @Override
                public void onPrepare() {
                    view.showDownloadDialog();
                }

                @Override
                public void onProgress(int progress) {
                    view.setDownloadProgress(progress);
                }

                @Override
                public void onComplete(File file) {

                    // Case-insensitive, so a name ending in ".ZIP" is also unpacked; any other
                    // file is treated as an already extracted folder.
                    if (file.toString().toLowerCase().endsWith(".zip")) {
                        loadZIP(avatar, file);
                    } else {
                        loadFromFolder(avatar, file);
                    }
                }

                @Override
                public void onErrorDownload(File file) {
                    view.onErrorDownload();

                    if (!repository.isNetworkConnected()) {
                        view.errorInternetConnection();
                    }
                }
            });
        }
    }

    @Override
    public void updateItem(Avatar avatar) {
        for (int i = 0; i < anyList.size(); i++) {
            if (anyList.get(i) instanceof Avatar) {
                Avatar item = (Avatar) anyList.get(i);
                // Matches by resource URL, updates only the first match and changes nothing but
                // its saved flag.
                if (item.getResourceUrl().equals(avatar.getResourceUrl())) {
                    item.setSaved(avatar.isSaved());
                    notifyData(anyList);
                    return;
                }
            }
        }
    }

    @Override
    public void removeAds() {
        if (BillingManager.purchased) {
            reload();
        }
    }

    @Override
    public void loadNext() {
        if (isPrepare) return;
        isPrepare = true;

        loadWithOffset(maxCount, response -> {
            // Null means no fetch happened. An empty page also ends paging, except during a
            // reload, where addData still runs so that at least the title is submitted.
            if (response == null || (response.isEmpty() && !isReload)) {
                completed();
                return;
            }
            addData(response);
        });
    }

    private void loadWithOffset(int maxCount, IResponse.Result<List<Object>> response) {
        // Example: with maxCount 14 and full pages, fetches run at offsets 0, 6 and 12; if the
        // last one brings 2, offset becomes 14 and this check stops paging.
        if (offset >= maxCount && !isReload) {
            response.invoke(null);
            return;
        }

        if (isFooterVisible && !isReload) {
            response.invoke(null);
            return;
        }

        // During a reload the full-screen progress stands in for the footer.
        if (!isReload) {
            notifyFooterVisibility(true);
        }

        repository.getLimit(6, offset, list -> {
            // offset grows by what actually arrived, so a short last page still brings it up to
            // maxCount.
            offset += list.size();
            loadNativeAds(list, response);
        });
    }

    private void loadNativeAds(List<Avatar> avatars, IResponse.Result<List<Object>> response) {
        ArrayList<Object> list = new ArrayList<>(avatars);

        // Ads are skipped for a purchase or for pages of fewer than 3 avatars, such as a last page
        // of 2.
        boolean isAllowed = avatars.isEmpty() || avatars.size() < 3 || BillingManager.purchased;

        // Without network the page is delivered without ads, and the error is shown.
        if (!repository.isNetworkConnected()) {
            view.errorInternetConnection();
            response.invoke(list);
            return;
        }

        if (isAllowed) {
            response.invoke(list);
            return;
        }

        NativeAdLoader nativeAdLoader = new NativeAdLoader(repository.getContext(), 2);
        nativeAdLoader.load(nativeAds -> {
            // Mixes up to 2 loaded ads into the page, spaced by ADS_STEP.
            NativeAdLoader.shuffleAds(list, nativeAds, NativeAdLoader.ADS_STEP, response::invoke);
        });
    }

    protected void completed() {
        notifyFooterVisibility(false);
        view.setProgressVisibility(false);

        // Clearing both flags here lets the next loadNext and the next reload start.
        isReload = false;
        isPrepare = false;
    }

    private void addData(List<Object> list) {
        if (!list.isEmpty()) {
            anyList.addAll(list);
        }

        notifyData(anyList);
    }

    protected void notifyData(List<Object> anyList) {
        // completed runs first, so the flags are reset before the view sees the new list.
        completed();
        view.submitList(anyList);
    }

    public void reload() {
        // A reload already under way is not restarted.
        if (isReload)
            return;

        offset = 0;
        isReload = true;
        // An empty list makes init take its fetch path again.
        anyList.clear();

        init();
    }

    @Override
    public void loadZIP(Avatar avatar, File file) {
        view.setDialogInfo("Analyzing...");
        repository.unzip(file, new TaskZip.OnCompleteListener() {
            @Override
            public void onComplete(String path) {
                File tempFolder = new File(path);
                loadFromFolder(avatar, tempFolder);
            }

            @Override
            public void onError() {
                view.setDialogInfo("Error analyzing !");
                view.onErrorDownload();
            }
        });
    }

    private void loadFromFolder(Avatar avatar, File folder) {
        if (folder.exists() && folder.isDirectory()) {
            repository.loadResources(folder.getAbsolutePath(), (paths) -> {
                // Index 0 is used as the model and index 1 as the texture; with fewer than two
                // paths nothing is sent to the view.
                if (paths.length > 1) {
                    Uri modelUri = Uri.fromFile(new File(paths[0]));
                    Uri textureUri = Uri.fromFile(new File(paths[1]));

                    view.setDialogInfo("Complete !");
                    view.onCompleteDownload();
                    view.startRenderingModel(avatar, modelUri, textureUri);
                }
            });
        } else {
            // Nothing was extracted, e.g. the file was no zip: the dialog shows its error state.
            view.setDialogInfo("Error analyzing !");
            view.onErrorDownload();
        }
    }
}
