/*
 * Shows a non-cancelable dialog that offers a rewarded ad and passes the ad's result to the
 * caller. A click on the reward button calls showProgress(true), asks the loader to show the ad,
 * and on the loader's callback resets the busy state, calls OnRewardCallback and dismisses. Both
 * click handlers check the isShowProgress flag, so nothing closes or asks for a second ad while
 * one is running.
 */
package com.calrelin.skinsvr.ui.activity.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.admob.InterstitialRewardAdMobLoader;

public class RewardedInterstitialDialog extends Dialog {
    private boolean isShowProgress = false;
  private final Activity activity;
  private final int index;
  private final OnRewardCallback callback;
  private ProgressBar progressBar;
  private LinearLayoutCompat btnByRewarded;
  private final InterstitialRewardAdMobLoader rewardedLoader;

  public RewardedInterstitialDialog(
      Activity activity,
      int index,
      InterstitialRewardAdMobLoader rewardedLoader,
      OnRewardCallback callback) {
    super(activity);
    this.activity = activity;
    this.index = index;
    this.callback = callback;
    this.rewardedLoader = rewardedLoader;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back presses and outside taps cannot dismiss the dialog, so the close button and the ad
    // callback are the only ways out.
    setCancelable(false);
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setContentView(R.layout.dialog_rewarded);

    progressBar = findViewById(R.id.progress_rewarded);
    progressBar.setVisibility(View.INVISIBLE);
    final AppCompatImageView btnClose = findViewById(R.id.btn_close);
    btnByRewarded = findViewById(R.id.btn_by_rewarded);
    final TextView tvRewardButton = findViewById(R.id.text_view_btn_reward);

    // An index of 1 or 2 picks a specific label; any other value keeps the layout's own text.
    if (index == 1) {
      tvRewardButton.setText(activity.getString(R.string.text_watch_video_share));
    } else if (index == 2) {
      tvRewardButton.setText(activity.getString(R.string.text_watch_video_install));
    }

    // Sets the progress bar to GONE, replacing the INVISIBLE set above, and shows the reward
    // button enabled at full opacity.
    showProgress(false);

    btnClose.setOnClickListener(v -> {
      if (!isShowProgress) dismiss();
    });

    btnByRewarded.setOnClickListener(v -> {
      if (!isShowProgress) {
        showProgress(true);
        // The dialog is dismissed only inside the callback, so it stays open behind the ad.
        rewardedLoader.show(activity, rewarded -> {
          showProgress(false);
          callback.onComplete(rewarded);
          dismiss();
        });
      }
    });
  }

  /**
   * Keeps the flag, spinner and button in step: true shows the spinner and disables the button at
   * half opacity.
   */
  private void showProgress(boolean visibility) {
    isShowProgress = visibility;
    progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    btnByRewarded.setAlpha(visibility ? 0.5f : 1f);
    btnByRewarded.setEnabled(!visibility);
  }

  public interface OnRewardCallback {
    void onComplete(boolean isRewarded);
  }
}
