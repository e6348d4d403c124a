/*
 * Shows a vertical list with one row per entry in PERMISSIONS, each saying whether the app holds
 * that permission, and sends every tap to the app's system details page. The rows are rebuilt in
 * onResume, so coming back from that settings page shows the changed state.
 */
package com.baidu.homework.privacypermissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Lists the app's runtime permissions with whether each is granted; a tap opens the system
 * settings of the app to change them.
 */
public class PrivacyPermissionSettingFragment extends Fragment {
    /**
     * Each entry pairs a platform permission with the label shown in its row, and the rows follow
     * this order.
     */
    static final String[][] PERMISSIONS = {
            {Manifest.permission.CAMERA, "相机"},
            {Manifest.permission.RECORD_AUDIO, "麦克风"},
            {Manifest.permission.ACCESS_FINE_LOCATION, "位置"},
            {Manifest.permission.READ_EXTERNAL_STORAGE, "存储"},
    };

    private LinearLayout list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the old rows so that repeated resumes don't stack duplicates.
        list.removeAllViews();
        // 15 dp in pixels, truncated: a density of 2.75 gives 41.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        for (String[] permission : PERMISSIONS) {
            TextView row = new TextView(requireContext());
            boolean granted = ContextCompat.checkSelfPermission(requireContext(), permission[0]) == PackageManager.PERMISSION_GRANTED;
            row.setText(permission[1] + (granted ? "：已开启" : "：未开启"));
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> openAppSettings());
            list.addView(row);
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null));
        startActivity(intent);
    }
}
