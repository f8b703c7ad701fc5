package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the bottom navigation library, which no registry serves: a row of icons, the
 * selected one at full strength and the others dimmed; a tap selects the icon, then calls the
 * click listener.
 */
public class MeowBottomNavigation extends LinearLayout {

    private final List<Model> models = new ArrayList<>();
    private int selectedId = -1;
    private Function1<Model, Unit> onClickMenuListener;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(Model model) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setOnClickListener(v -> {
            show(model.id, true);
            if (onClickMenuListener != null) onClickMenuListener.invoke(model);
        });
        addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        models.add(model);
    }

    /**
     * This stub ignores the anim flag and switches selection at once, unlike the library, which
     * animates the change when the flag is set.
     */
    public void show(int id, boolean anim) {
        selectedId = id;
        for (int i = 0; i < models.size(); i++) {
            View icon = getChildAt(i);
            icon.setSelected(models.get(i).id == id);
            icon.setAlpha(icon.isSelected() ? 1f : 0.4f);
        }
    }

    public boolean isShowing(int id) {
        return selectedId == id;
    }

    public void setOnClickMenuListener(Function1<Model, Unit> listener) {
        this.onClickMenuListener = listener;
    }

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }
}
