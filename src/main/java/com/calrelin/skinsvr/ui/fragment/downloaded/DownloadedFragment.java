/*
 * Shows the downloaded avatars in a vertical list and passes each open, share or delete request to
 * the presenter, which answers through this fragment's View methods. Each click stores the avatar
 * and a click type, so a later permission grant can replay the same action. On Android 11 and
 * later, or once storage permission is granted, the action runs at once. Sharing needs either a
 * purchase or a rewarded ad, and deleting needs a confirming dialog. onViewCreated sets things up
 * in order: the presenter and billing manager first, then the adapter, the ads and the list.
 */
package com.calrelin.skinsvr.ui.fragment.downloaded;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.admob.InterstitialRewardAdMobLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.ui.activity.billing.BillingActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;
import com.calrelin.skinsvr.ui.adapter.AvatarAdapter;
import com.calrelin.skinsvr.ui.adapter.holder.AvatarHolder;
import com.calrelin.skinsvr.ui.util.ViewUtils;

import java.util.List;

public class DownloadedFragment extends Fragment implements DownloadedContract.View {

    public static final String TAG = "DownloadedFragment";

    private DownloadedContract.OnCommunicationListener fragmentAvatars;

    private DownloadedContract.Presenter presenter;

    private AvatarAdapter adapter;

    private BillingManager billingManager;

    /**
     * Holds the avatar of the most recent click; both replaying after a permission grant and
     * onSuccessDeleted read it.
     */
    private Avatar avatar;

    /**
     * 1 opens, 2 shares and 3 deletes; 0 means no click yet, so a permission grant replays
     * nothing.
     */
    private int clickType = 0;

    private InterstitialRewardAdMobLoader interstitialRewardAdMobLoader;

    /**
     * Purchasers get no ad. For other users the loader is created and prepared once, and the field
     * stays set across view recreation.
     */
    private void initAds() {
        if (billingManager.isPurchased()) return;
        if (interstitialRewardAdMobLoader == null) {
            interstitialRewardAdMobLoader = new InterstitialRewardAdMobLoader();
            interstitialRewardAdMobLoader.prepare(requireActivity(), () -> {
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPresenter must run before initAds, which reads billingManager, and initAdapter must
        // run before initRecyclerView, which attaches the adapter field.
        initPresenter();
        initAdapter();
        initAds();
        initRecyclerView(view);

        initData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // fragmentAvatars is assigned only when the host is MainActivity.
        if (context instanceof MainActivity) {
            fragmentAvatars = (MainActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release the billing manager before the fragment goes away.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replays the stored click only when the first two results are both granted; a refusal
        // leaves the request dropped.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (avatar != null) {
                if (clickType == 1) presenter.onClickItem(avatar);
                else if (clickType == 2) actionShareAvatar();
                else if (clickType == 3) presenter.onClickDelete(avatar);
            }
        }
    }

    private void initRecyclerView(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(R.id.fragment_downloaded_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        // Keeps the existing presenter and billing manager when the view is rebuilt, rather than
        // creating a second set.
        if (presenter != null) return;
        AppRepository repository = AppProvider.getAppRepository(requireActivity());
        billingManager = new BillingManager(requireActivity());
        presenter = new DownloadedPresenter(DownloadedFragment.this, repository, billingManager);
    }

    private void initAdapter() {
        if (adapter != null) return;
        adapter = new AvatarAdapter(true, new AvatarHolder.OnAvatarClickListener() {
            @Override
            public void onClickItem(Avatar avatar) {
                DownloadedFragment.this.avatar = avatar;
                clickType = 1;
                // Without permission on older Android nothing runs here, but the avatar and click
                // type stay stored for onRequestPermissionsResult to replay.
                if (AppProvider.isStoragePermissionGranted(requireActivity()) ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    presenter.onClickItem(avatar);
                }
            }

            @Override
            public void onClickShare(Avatar avatar) {
                DownloadedFragment.this.avatar = avatar;
                clickType = 2;
                if (AppProvider.isStoragePermissionGranted(requireActivity()) ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    actionShareAvatar();
                }
            }

            @Override
            public void onClickDelete(Avatar avatar) {
                // Delete waits for the dialog; the avatar, click type and permission check are set
                // only when the user confirms.
                showAlertDialogDelete(avatar);
            }
        });
    }

    private void actionShareAvatar() {
        // For example, a purchaser reaches presenter.onClickShare with isReward false, which
        // passes the purchase check and shares the archive. Any other user must watch the ad
        // first. If no ad loader exists, the tap does nothing.
        if (billingManager.isPurchased()) {
            presenter.onClickShare(avatar, false);
        } else {
            if (interstitialRewardAdMobLoader != null) {
                // The reward callback reads the avatar field when it fires, so it shares whichever
                // avatar was clicked last.
                interstitialRewardAdMobLoader.show(requireActivity(), rewarded -> {
                    if (rewarded) {
                        presenter.onClickShare(avatar, true);
                    }
                });
            }

        }
    }

    @Override
    public void onSuccessDeleted() {
        // Removes the item from the list first, then tells the host, then confirms to the user.
        presenter.deleteItem(avatar);
        fragmentAvatars.onUpdateItem(avatar);
        ViewUtils.showSnackBar(requireActivity(), getResources().getString(R.string.text_deleted));
    }

    @Override
    public void startShare(Avatar avatar, String filePath) {
        AppProvider.shareAvatar(requireActivity(), avatar, filePath);
    }

    @Override
    public void onShareError() {
        ViewUtils.showSnackBar(requireActivity(), getResources().getString(R.string.text_error_share));
    }

    @Override
    public void onOpenError() {
        ViewUtils.showSnackBar(requireActivity(), getResources().getString(R.string.text_error_open));
    }

    @Override
    public void submitList(List<Object> anyList) {
        // Guards against list updates arriving before the adapter has been created.
        if (adapter != null) {
            adapter.submitList(anyList);
        }
    }

    @Override
    public void startRenderingModel(Avatar avatar, Uri modelUri, Uri textureUri) {
        ModelActivity.startForResult(requireActivity(), avatar, modelUri, textureUri);
    }

    @Override
    public void startBillingActivity() {
        BillingActivity.startForResult(requireActivity(), false);
    }

    @Override
    public void setFooterVisibility(boolean visibility) {
        adapter.setFooterVisibility(visibility);
    }

    public void initData() {
        presenter.init();
    }

    private void showAlertDialogDelete(Avatar avatar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Attention!");
        builder.setMessage("You want to delete " + avatar.getName() + "?");
        builder.setIcon(R.drawable.ic_error);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.cancel();
        });

        builder.setPositiveButton("Delete", (dialogInterface, i) -> {
            // Only a confirmed delete replaces the stored avatar; Cancel leaves the earlier avatar
            // and click type in place.
            this.avatar = avatar;
            clickType = 3;
            if (AppProvider.isStoragePermissionGranted(requireActivity()) ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                presenter.onClickDelete(avatar);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
