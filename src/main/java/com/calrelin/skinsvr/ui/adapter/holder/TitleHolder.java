/*
 * Header row that shows the text of a ModelTitle, such as the one the avatars presenter puts at
 * the top of its list.
 */
package com.calrelin.skinsvr.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.model.ModelTitle;

public class TitleHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.fragment_title);
    }

    public void bind(ModelTitle modelTitle) {
        textView.setText(modelTitle.getTitle());
    }
}
