/*
 * Plays a splash video while ads initialize and the presenter prepares data, then opens the next
 * screen. The presenter answers through one of two methods. loadNext leaves at once.
 * startNextActivity re-checks every 500 ms until the video has ended or failed and the ad
 * initializer has reported, then opens the tutorial or the main screen. The two flags are set by
 * the video and ad callbacks and read by that re-check.
 */
package com.calrelin.skinsvr.ui.activity.splash;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.InitializerAds;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.ui.activity.help.HelpActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.util.ScalableVideoView;

public class SplashActivity extends AppCompatActivity implements SplashContract.View {

  /**
   * Set on completion or on a playback error, so a failed video does not hold the splash forever.
   */
  private boolean isCompletionPlay = false;
  private boolean isAdsInitialized = false;

  private SplashContract.Presenter presenter;

  private ScalableVideoView videoView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    isCompletionPlay = false;
    new InitializerAds(this).initialize(() -> isAdsInitialized = true);

    videoView = findViewById(R.id.scalable_video_view);
    Uri uri = AppProvider.getUriFromRawFile(this, R.raw.splash_video);
    videoView.setVideoURI(uri);

    videoView.setOnCompletionListener(mp -> isCompletionPlay = true);
    videoView.setOnErrorListener((mp, what, extra) -> {
      isCompletionPlay = true;
      return false;
    });

    videoView.start();

    initPresenter();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!videoView.isPlaying()) videoView.resume();
  }

  @Override
  protected void onPause() {
    if (videoView.isPlaying()) videoView.pause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    presenter.onDestroy();
    super.onDestroy();
  }

  @Override
  public void startNextActivity(boolean isShowTutorial) {
    // Once the splash is left (backed out or gone on), late callbacks open nothing.
    if (isFinishing()) return;
    // Waits until the splash video has ended and ads are initialized.
    if (isCompletionPlay && isAdsInitialized) {
      if (isShowTutorial) {
        HelpActivity.start(this, true);
      } else {
        MainActivity.start(this);
      }
      finish();
    } else {
      // Example: the presenter answers at 1 s and the video ends at 3 s. The check reruns about
      // every half second until both flags are true, then navigates.
      videoView.postDelayed(() -> startNextActivity(isShowTutorial), 500);
    }
  }

  /**
   * The presenter may call back synchronously, for example when offline, so videoView must already
   * be assigned for the reposted check.
   */
  private void initPresenter() {
    final AppRepository appRepository = AppProvider.getAppRepository(this);
    final BillingManager billingManager = new BillingManager(this);
    presenter = new SplashPresenter(this, appRepository, billingManager);
    presenter.initData();
  }

  /**
   * Used for purchasers. It goes straight to the main screen without waiting for the video or ads,
   * and it skips the tutorial.
   */
  @Override
  public void loadNext() {
    if (isFinishing()) return;
    MainActivity.start(this);
    finish();
  }
}
