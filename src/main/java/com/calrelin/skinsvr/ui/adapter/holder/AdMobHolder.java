/*
 * Fills a list row with a native ad: the first image is loaded with Glide, the call-to-action,
 * headline and body text are copied into their views, and those views are then registered on the
 * NativeAdView before the ad itself is attached. Holders are reused across ads, so every bind
 * overwrites all fields the previous ad set.
 */
package com.calrelin.skinsvr.ui.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.calrelin.skinsvr.R;

public class AdMobHolder extends RecyclerView.ViewHolder {

    /**
     * Root ad view on which the asset views are registered and to which the ad is attached.
     */
    private final NativeAdView layout;
    private final TextView title;
    private final TextView description;
    private final ImageView image;
    private final Button button;

    public AdMobHolder(@NonNull View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.ad_mob_layout);
        title = itemView.findViewById(R.id.ad_mob_title);
        description = itemView.findViewById(R.id.ad_mob_description);
        image = itemView.findViewById(R.id.start_app_image);
        button = itemView.findViewById(R.id.ad_mob_button);
    }

    public void bind(NativeAd adMob) {
        // Ads without images clear what a recycled row last held and leave the image view
        // unregistered.
        if (adMob.getImages().size() > 0) {
            Glide.with(image.getContext())
                    .load(adMob.getImages().get(0).getUri())
                    .into(image);
            layout.setImageView(image);
        } else {
            Glide.with(image.getContext()).clear(image);
            layout.setImageView(null);
        }

        button.setText(adMob.getCallToAction());
        title.setText(adMob.getHeadline());
        description.setText(adMob.getBody());

        layout.setCallToActionView(button);
        layout.setHeadlineView(title);
        // Attached only after the button, headline and image views are registered, so the ad view
        // already holds its asset views when it receives the ad.
        layout.setNativeAd(adMob);
    }
}
