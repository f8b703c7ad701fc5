/*
 * Hosts the avatar list and carries out what its presenter asks: it hands list contents to the
 * adapter, toggles the full-screen progress and the paging footer, and runs a modal dialog that
 * tracks a download and its unpacking. Adapter and presenter are created once per fragment
 * instance and outlive view recreation, while the recycler view and its layout manager are rebuilt
 * each time. Unless the purchase flag is set, tapping an avatar first shows an interstitial and
 * continues only in its callback.
 */
package com.calrelin.skinsvr.ui.fragment.avatars;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.InterstitialLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;
import com.calrelin.skinsvr.ui.adapter.AvatarAdapter;
import com.calrelin.skinsvr.ui.adapter.holder.AvatarHolder;
import com.calrelin.skinsvr.ui.util.EndlessRecyclerListener;
import com.calrelin.skinsvr.ui.util.ViewUtils;

import java.util.List;
import java.util.Objects;

public class AvatarsFragment extends Fragment implements AvatarsContract.View {
    public static final String TAG = "AvatarsFragment";

    private AvatarsContract.Presenter presenter;
    private AvatarAdapter adapter;
    private ProgressBar progressBar;

    private CircleProgress circleProgress;
    private TextView textInfo;
    private ImageView dialogIconError;

    private Dialog downloadDialog;
    /**
     * Created once per fragment, and only when no purchase has been made.
     */
    private InterstitialLoader interstitialLoader;

    /**
     * Last avatar tapped, stored before any interstitial is shown.
     */
    private Avatar avatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Built in onCreate, before any view exists, so a recreated view reuses the adapter with
        // the items it already holds.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avatars, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.fragment_avatars_progress_bar);

        // Needs requireActivity for the repository and billing manager, and must run before init
        // at the end of this method.
        initPresenter();
        initRecyclerView(view);

        // Starts hidden; presenter.init shows it again only when it begins fetching into an empty
        // list.
        setProgressVisibility(false);

        initAds();

        // Runs last, after the adapter is attached, so any list the presenter submits has a view
        // to land in.
        presenter.init();
    }

    private void initAds() {
        if (BillingManager.purchased)
            return;

        if (interstitialLoader == null) {
            interstitialLoader = new InterstitialLoader();
            interstitialLoader.prepare(requireActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing manager held by the presenter, and the download dialog's window.
        if (downloadDialog != null) downloadDialog.dismiss();
        presenter.onDestroy();
        super.onDestroy();
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.fragment_avatars_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);

        // Scrolling may call loadNext repeatedly; the presenter ignores calls while a page is
        // still loading.
        recyclerView.addOnScrollListener(new EndlessRecyclerListener(layoutManager,
                () -> presenter.loadNext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        // On view recreation the existing presenter keeps its list and offset, so init can reuse
        // the data instead of fetching again.
        if (presenter != null) return;

        AppRepository repository = AppProvider.getAppRepository(requireActivity());
        BillingManager billingManager = new BillingManager(requireActivity());
        presenter = new AvatarsPresenter(this, repository, billingManager);
    }

    private void initAdapter() {
        if (adapter != null) return;

        adapter = new AvatarAdapter(false, new AvatarHolder.OnAvatarClickListener() {
            @Override
            public void onClickItem(Avatar avatar) {
                AvatarsFragment.this.avatar = avatar;
                // The interstitial only delays the action: presenter.onClickItem runs in its
                // callback. With no loader, the click goes straight through.
                if (!BillingManager.purchased && interstitialLoader != null) {
                    interstitialLoader.show(requireActivity(), () -> {
                        presenter.onClickItem(avatar);
                    });
                } else {
                    presenter.onClickItem(avatar);
                }
            }

            @Override
            public void onClickDelete(Avatar avatar) {

            }

            @Override
            public void onClickShare(Avatar avatar) {

            }
        });
    }

    @Override
    public void submitList(List<Object> objects) {
        if (adapter != null)
            adapter.submitList(objects);
    }

    @Override
    public void startRenderingModel(Avatar avatar, Uri modelUri, Uri textureUri) {
        ModelActivity.startForResult(requireActivity(), avatar, modelUri, textureUri);
    }

    @Override
    public void errorInternetConnection() {
        ViewUtils.showSnackBar(requireActivity(), getResources().getString(R.string.text_internet_connection_error));
    }

    @Override
    public void setFooterVisibility(boolean isVisible) {
        adapter.setFooterVisibility(isVisible);
    }

    @Override
    public void setProgressVisibility(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's layout space, so hiding it does not shift other views.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showDownloadDialog() {
        // A new dialog is built for every download, and the view fields are rebound to it, so
        // later progress and error calls update this dialog.
        downloadDialog = new Dialog(requireActivity());
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.dialog_download);
        textInfo = downloadDialog.findViewById(R.id.dialog_text_info_process);
        dialogIconError = downloadDialog.findViewById(R.id.dialog_download_ic_error);
        dialogIconError.setVisibility(View.GONE);
        circleProgress = downloadDialog.findViewById(R.id.dialog_circle_progress);
        circleProgress.setVisibility(View.VISIBLE);

        Objects.requireNonNull(downloadDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable while work runs; onErrorDownload makes it cancelable so the user can
        // close the error state.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    @Override
    public void setDownloadProgress(int progress) {
        // Null until the first dialog has been built.
        if (circleProgress != null) {
            circleProgress.setProgress(progress);
        }
    }

    @Override
    public void onCompleteDownload() {
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }

    @Override
    public void onErrorDownload() {
        if (downloadDialog != null) {
            // Swaps the progress circle for the error icon in the same dialog instead of closing
            // it.
            textInfo.setText(getResources().getString(R.string.text_download_error));
            circleProgress.setVisibility(View.GONE);
            dialogIconError.setVisibility(View.VISIBLE);
            downloadDialog.setCancelable(true);
        }
    }

    @Override
    public void setDialogInfo(String message) {
        // Null until a dialog has been shown; a call before that is dropped.
        if (textInfo != null)
            textInfo.setText(message);
    }

    /**
     * Passes on a changed saved state so the matching row refreshes its saved marker.
     */
    public void updateAvatar(Avatar avatar) {
        if (presenter != null)
            presenter.updateItem(avatar);
    }

    /**
     * Reloads the list without ads when the purchase flag is set; otherwise the presenter does
     * nothing.
     */
    public void removeAds() {
        presenter.removeAds();
    }
}
