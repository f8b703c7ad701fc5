/*
 * Feeds a RecyclerView a mixed list of section titles, avatars and native ads, followed by one
 * extra footer row. getItemViewType maps each entry to a view type by its runtime class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the holder and the
 * entry back and binds them. submitList replaces the whole contents, while setFooterVisibility
 * refreshes only the footer row.
 */
package com.calrelin.skinsvr.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.model.ModelTitle;
import com.calrelin.skinsvr.ui.adapter.holder.AdMobHolder;
import com.calrelin.skinsvr.ui.adapter.holder.AvatarHolder;
import com.calrelin.skinsvr.ui.adapter.holder.EmptyHolder;
import com.calrelin.skinsvr.ui.adapter.holder.TitleHolder;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; the footer row and any unrecognized entry both use TYPE_EMPTY.
     */
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_AVATAR = 2;
    private static final int TYPE_AD_MOB = 3;
    private static final int TYPE_TITLE = 4;

    /**
     * Passed unchanged to every avatar holder on bind.
     */
    private final boolean isFromDownloaded;
    private final AvatarHolder.OnAvatarClickListener avatarClickListener;

    /**
     * Read only when an empty holder binds.
     */
    private boolean isFooterVisible = false;

    /**
     * The adapter's own copy of the submitted entries; objects of other classes are accepted and
     * render as empty rows.
     */
    private final ArrayList<Object> list;

    public AvatarAdapter(boolean isFromDownloaded, AvatarHolder.OnAvatarClickListener avatarClickListener) {
        this.isFromDownloaded = isFromDownloaded;
        this.avatarClickListener = avatarClickListener;
        this.list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case TYPE_AVATAR:
                view = inflater.inflate(R.layout.model_avatar, parent, false);
                return new AvatarHolder(view);
            case TYPE_AD_MOB:
                view = inflater.inflate(R.layout.model_ad_mob, parent, false);
                return new AdMobHolder(view);
            case TYPE_TITLE:
                view = inflater.inflate(R.layout.model_title, parent, false);
                return new TitleHolder(view);
            case TYPE_EMPTY:
            // Unknown view types fall back to the empty layout, matching the fallback in
            // getItemViewType.
            default:
                view = inflater.inflate(R.layout.model_empty, parent, false);
                return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_AVATAR:
                ((AvatarHolder) holder).bind(isFromDownloaded, getAvatar(position), avatarClickListener);
                break;
            case TYPE_AD_MOB:
                ((AdMobHolder) holder).bind(getAdMob(position));
                break;
            case TYPE_TITLE:
                ((TitleHolder) holder).bind(getTitle(position));
                break;
            case TYPE_EMPTY:
            default:
                ((EmptyHolder) holder).bind(position > 1 && isFooterVisible);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() is the extra row added by getItemCount, so it is checked before the
        // list is indexed.
        if (position == list.size()) return TYPE_EMPTY;
        if (list.get(position) instanceof ModelTitle) return TYPE_TITLE;
        if (list.get(position) instanceof Avatar) return TYPE_AVATAR;
        if (list.get(position) instanceof NativeAd) return TYPE_AD_MOB;
        return TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer.
        return list.size() + 1;
    }

    private ModelTitle getTitle(int position) {
        return (ModelTitle) list.get(position);
    }

    private Avatar getAvatar(int position) {
        return (Avatar) list.get(position);
    }

    private NativeAd getAdMob(int position) {
        return (NativeAd) list.get(position);
    }

    /**
     * Notifies only when the flag actually changes, and only for the footer position list.size().
     */
    public void setFooterVisibility(boolean isVisible) {
        if (isFooterVisible != isVisible) {
            isFooterVisible = isVisible;
            try {
                // RecyclerView throws IllegalStateException if notified while computing a layout
                // or scrolling. In that case the notice is dropped, but the flag stays updated.
                notifyItemChanged(list.size());
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * A null list keeps the current contents. Otherwise the entries are copied in and every row is
     * rebound.
     */
    public void submitList(List<Object> newList) {
        if (newList == null) return;
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }
}
