/*
 * Modal dialog that offers a rewarded ad in exchange for unlocking an action. Tapping the offer
 * button shows progress and asks the dialog's own RewardedLoader to load and show an ad. The
 * boolean reward is then passed to the callback and the dialog closes. The dialog cannot be
 * cancelled from outside, and while progress is showing both the close and offer taps are ignored,
 * so it cannot close mid-ad.
 */
package com.calrelin.skinsvr.ui.activity.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.RewardedLoader;

public class RewardedDialog extends Dialog {

    private final Activity activity;
    private final OnRewardCallback callback;
    private ProgressBar progressBar;
    private LinearLayoutCompat btnByRewarded;
    private RewardedLoader rewardedLoader;

    /**
     * Mirrors the visible progress state; both click handlers read it to ignore taps during
     * loading.
     */
    private boolean isShowProgress = false;

    public RewardedDialog(Activity activity, OnRewardCallback onRewardCallback) {
        super(activity);
        this.activity = activity;
        this.callback = onRewardCallback;
        this.rewardedLoader = new RewardedLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps cannot dismiss it, so the only exits are the close button or the
        // ad result.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_rewarded);
        progressBar = findViewById(R.id.progress_rewarded);
        progressBar.setVisibility(View.INVISIBLE);
        AppCompatImageView btnClose = findViewById(R.id.btn_close);
        btnByRewarded = findViewById(R.id.btn_by_rewarded);

        showProgress(false);

        btnClose.setOnClickListener(v -> {
            if (!isShowProgress) {
                dismiss();
            }
        });

        btnByRewarded.setOnClickListener(v -> {
            if (!isShowProgress) {
                showProgress(true);
                // The callback runs before dismiss, so the caller sees the reward while the dialog
                // is still attached.
                rewardedLoader.prepareAndShow(activity, reward -> {
                    showProgress(false);
                    callback.onComplete(reward);
                    dismiss();
                });
            }
        });
    }

    private void showProgress(boolean visibility) {
        isShowProgress = visibility;
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        btnByRewarded.setAlpha(visibility ? 0.5f : 1.0f);
        btnByRewarded.setEnabled(!visibility);
    }

    @Override
    public void dismiss() {
        // Drops the loader reference when the dialog closes, whether through the close button or
        // after an ad result.
        rewardedLoader = null;
        super.dismiss();
    }

    /**
     * Receives true when the ad granted the reward, false otherwise.
     */
    public interface OnRewardCallback {
        void onComplete(boolean reward);
    }
}
