/*
 * Runs the tutorial screen: the pager shows the tips, and HelpPresenter reads the video URL from
 * the repository and calls playVideo, which starts the video on a loop. The close button finishes
 * the screen, first opening the main screen when the start intent marks it as opened from the
 * splash.
 */
package com.calrelin.skinsvr.ui.activity.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.adapter.TutorialPagerAdapter;
import com.calrelin.skinsvr.ui.util.ScalableVideoView;

/**
 * Tutorial: swipeable tips above the help video. Opened from the splash, closing it leads on to
 * the main screen.
 */
public class HelpActivity extends AppCompatActivity implements HelpContract.View {
    private static final String INTENT_FROM_SPLASH = "intent_help_from_splash";

    private ScalableVideoView videoView;

    /**
     * fromSplash travels as an intent extra, so the close handler can tell whether the main screen
     * still has to be opened.
     */
    public static void start(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(INTENT_FROM_SPLASH, fromSplash);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ViewPager viewPager = findViewById(R.id.help_view_pager);
        viewPager.setAdapter(new TutorialPagerAdapter(this));
        videoView = findViewById(R.id.help_video_view);
        findViewById(R.id.help_btn_close).setOnClickListener(v -> {
            if (getIntent().getBooleanExtra(INTENT_FROM_SPLASH, false)) {
                MainActivity.start(this);
            }
            finish();
        });

        // Created after videoView is found, since init calls playVideo at once; the presenter is
        // not kept because nothing else calls it.
        new HelpPresenter(this, AppProvider.getAppRepository(this)).init();
    }

    @Override
    public void playVideo(String url) {
        videoView.setVideoURI(Uri.parse(url));
        // Looping is switched on once the player is prepared, because the MediaPlayer is handed
        // over only then.
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
        videoView.start();
    }
}
