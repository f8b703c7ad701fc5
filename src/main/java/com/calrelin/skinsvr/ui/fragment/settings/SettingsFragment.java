/*
 * Shows the settings tab and maps each of its four rows to an InfoActivity type, opening that
 * screen from the hosting activity; it keeps no state and uses no repository.
 */
package com.calrelin.skinsvr.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.ui.activity.info.InfoActivity;

public class SettingsFragment extends Fragment implements SettingsContract.View {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each row passes its own fixed InfoActivity constant, so a new row needs its view id here
        // and a matching type in InfoActivity.
        view.findViewById(R.id.settings_help).setOnClickListener(v -> openInfo(InfoActivity.HELP));
        view.findViewById(R.id.settings_terms_of_use).setOnClickListener(v -> openInfo(InfoActivity.TERMS_OF_USE));
        view.findViewById(R.id.settings_privacy_policy).setOnClickListener(v -> openInfo(InfoActivity.PRIVACY_POLICY));
        view.findViewById(R.id.settings_subscription_info).setOnClickListener(v -> openInfo(InfoActivity.SUBSCRIPTION_INFO));
    }

    @Override
    public void openInfo(int type) {
        // requireActivity throws when the fragment is not attached; the clicks arrive through the
        // fragment's own views.
        InfoActivity.start(requireActivity(), type);
    }
}
