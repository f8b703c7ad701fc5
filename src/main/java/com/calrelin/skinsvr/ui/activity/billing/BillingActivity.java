/*
 * Shows the premium offer and wires its close and subscribe buttons to a BillingPresenter. The
 * presenter loads the gif into the view, runs the purchase through a BillingManager and releases
 * that manager in onDestroy. A completed purchase sets RESULT_PURCHASED and closes the screen.
 * Either way of closing first starts the main screen when the intent marks the screen as opened
 * from the splash.
 */
package com.calrelin.skinsvr.ui.activity.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;

/**
 * Premium screen. Started for result with REQUEST_CODE; a purchase sets RESULT_PURCHASED, on which
 * the caller removes its ads. Opened from the splash, closing it leads on to the main screen.
 */
public class BillingActivity extends AppCompatActivity implements BillingContract.View {
    /**
     * Callers match these in onActivityResult; RESULT_PURCHASED is a custom code that differs from
     * RESULT_OK and RESULT_CANCELED.
     */
    public static final int REQUEST_CODE = 304;
    public static final int RESULT_PURCHASED = 321;
    private static final String INTENT_FROM_SPLASH = "intent_billing_from_splash";

    private BillingContract.Presenter presenter;
    private ImageView gif;

    public static void startForResult(Activity activity, boolean fromSplash) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra(INTENT_FROM_SPLASH, fromSplash);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        gif = findViewById(R.id.billing_gif);
        findViewById(R.id.billing_btn_close).setOnClickListener(v -> close());
        // The presenter exists before the subscribe listener that calls it is set, and init runs
        // last so the gif view is already found when showGif arrives.
        presenter = new BillingPresenter(this, AppProvider.getAppRepository(this), new BillingManager(this));
        findViewById(R.id.billing_btn_subscribe).setOnClickListener(v -> presenter.subscribe());
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release the billing manager before the activity goes.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showGif(String url) {
        Glide.with(this).asGif().load(url).into(gif);
    }

    @Override
    public void onPurchased() {
        // Set before finish so the caller receives this code instead of a cancel.
        setResult(RESULT_PURCHASED);
        close();
    }

    private void close() {
        if (getIntent().getBooleanExtra(INTENT_FROM_SPLASH, false)) {
            MainActivity.start(this);
        }
        finish();
    }
}
