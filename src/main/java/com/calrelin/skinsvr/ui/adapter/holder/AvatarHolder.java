/*
 * Binds one avatar into a list row in one of two modes. The downloaded list shows share and delete
 * buttons and caps the description at three lines. The browse list hides both buttons and shows a
 * marker only for saved avatars. Taps on the row and on its buttons go to an OnAvatarClickListener
 * with the bound avatar.
 */
package com.calrelin.skinsvr.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.model.Avatar;

public class AvatarHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final ImageView icSave;
    private final TextView name;
    private final TextView description;

    private final LinearLayout btnShare;
    private final LinearLayout btnDelete;

    public AvatarHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.avatar_image);
        icSave = itemView.findViewById(R.id.avatar_ic_save);
        name = itemView.findViewById(R.id.avatar_name);
        description = itemView.findViewById(R.id.avatar_description);
        btnShare = itemView.findViewById(R.id.avatar_button_share);
        btnDelete = itemView.findViewById(R.id.avatar_button_delete);
    }

    public void bind(boolean isFromDownloaded, Avatar avatar, OnAvatarClickListener avatarClickListener) {
        Glide.with(image.getContext())
                .load(avatar.getImageUrl())
                .into(image);
        name.setText(avatar.getName());

        description.setText(avatar.getDescription());

        // Listeners are set again on every bind and replace the ones from the avatar this recycled
        // row showed before, so each click reports the avatar now displayed.
        itemView.setOnClickListener(view -> avatarClickListener.onClickItem(avatar));
        btnShare.setOnClickListener(view -> avatarClickListener.onClickShare(avatar));
        btnDelete.setOnClickListener(view -> {
            avatarClickListener.onClickDelete(avatar);
        });

        if (isFromDownloaded) {
            description.setMaxLines(3);
            btnShare.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the icon's space in the row, while GONE on the buttons in the other
            // branch gives their space up.
            icSave.setVisibility(View.INVISIBLE);
        } else {
            if (avatar.isSaved()) {
                icSave.setVisibility(View.VISIBLE);
            } else {
                icSave.setVisibility(View.INVISIBLE);
            }
            btnShare.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the list owner; each callback receives the avatar bound to the tapped row.
     */
    public interface OnAvatarClickListener {
        void onClickItem(Avatar avatar);

        void onClickDelete(Avatar avatar);

        void onClickShare(Avatar avatar);
    }
}
