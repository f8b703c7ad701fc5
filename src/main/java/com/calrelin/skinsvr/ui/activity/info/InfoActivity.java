/*
 * Shows one of four text pages (help, terms of use, privacy policy, subscription info), chosen by
 * an int extra. onCreate reads that int, sets the title from activityNames and passes both arrays
 * to an InfoPresenter. The presenter has the repository read the matching raw resource and hands
 * the text back through setDescription. Both arrays are indexed by the same int, so their order
 * must match the HELP to SUBSCRIPTION_INFO constants. A banner is shown unless BillingManager
 * reports a purchase; that manager lives from onCreate until onDestroy.
 */
package com.calrelin.skinsvr.ui.activity.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.BannerLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;

public class InfoActivity extends AppCompatActivity implements InfoContract.View {
    /**
     * Key for the page-type extra; start writes it and onCreate reads it.
     */
    public static final String INTENT_KEY_INFO_TYPE = "vrchat3dviewer_intent_key_model_activity";

    /**
     * These values double as indexes into infoFiles and activityNames.
     */
    public static final int HELP = 0;
    public static final int TERMS_OF_USE = 1;
    public static final int PRIVACY_POLICY = 2;
    public static final int SUBSCRIPTION_INFO = 3;

    private TextView description;
    private BillingManager billingManager;

    /**
     * Entry i is the text for type i; for example, PRIVACY_POLICY (2) loads R.raw.privacy_policy.
     */
    private final int[] infoFiles = new int[]{
            R.raw.help,
            R.raw.terms_of_use,
            R.raw.privacy_policy,
            R.raw.subscription_info
    };

    private final int[] activityNames = new int[]{
            R.string.text_help,
            R.string.text_terms_of_use,
            R.string.text_privacy_policy,
            R.string.text_subscription_info};

    /**
     * type must be one of HELP, TERMS_OF_USE, PRIVACY_POLICY or SUBSCRIPTION_INFO; any other value
     * makes onCreate index past the arrays.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra(INTENT_KEY_INFO_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.activity_info_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        description = findViewById(R.id.activity_info_description);
        // Must be created before initBannerAdMob runs below, because that method reads
        // isPurchased.
        billingManager = new BillingManager(this);
        AppRepository repository = AppProvider.getAppRepository(this);
        InfoContract.Presenter presenter = new InfoPresenter(this, repository);

        // With no extra the page defaults to TERMS_OF_USE (1); a value outside 0..3 throws
        // ArrayIndexOutOfBoundsException on the next array read.
        int type = getIntent().getIntExtra(INTENT_KEY_INFO_TYPE, TERMS_OF_USE);
        TextView title = findViewById(R.id.activity_info_title);
        title.setText(this.getString(activityNames[type]));
        presenter.selectInfo(activityNames, infoFiles, type);

        initBannerAdMob();

        // Back simply closes this screen, returning to whatever started it.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through the dispatcher, so it runs the same finish
        // callback as the back button.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    private void initBannerAdMob() {
        FrameLayout layoutBanners = findViewById(R.id.model_activity_layout_banners);
        BannerLoader bannerLoader = new BannerLoader();
        // The purchase state is checked once, at creation, so the banner choice holds for the life
        // of this screen.
        if (!billingManager.isPurchased()) {
            bannerLoader.prepareAndShow(this, layoutBanners);
        } else {
            layoutBanners.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running after onCreate failed before billingManager was
        // assigned.
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void setDescription(String description) {
        this.description.setText(description);
    }
}
