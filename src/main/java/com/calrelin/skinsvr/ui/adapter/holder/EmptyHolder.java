/*
 * Footer row whose spinner is shown while more items are expected and set to GONE otherwise, so a
 * hidden footer takes no space.
 */
package com.calrelin.skinsvr.ui.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.R;

public class EmptyHolder extends RecyclerView.ViewHolder {
    private final ProgressBar progressBar;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress_update);
    }

    public void bind(boolean isFooterVisible) {
        if (isFooterVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
