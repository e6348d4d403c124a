/*
 * Builds a two-button screen in code, without a layout resource: one button wipes web storage and
 * cookies, the other hands each entry of the app's cache folder to the file helper for deletion;
 * both end with a short confirmation toast.
 */
package com.baidu.homework.livecommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.download.zip.control.utils.FileUtils;

import java.io.File;

/**
 * Repair tools: clears the web pages' caches and the app's cache folder when pages misbehave.
 */
public class NewRepairToolsActivity extends AppCompatActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, NewRepairToolsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button webCache = new Button(this);
        webCache.setText("清除网页缓存");
        webCache.setOnClickListener(v -> {
            WebStorage.getInstance().deleteAllData();
            // With a null callback nothing is told when cookie removal finishes, so the toast can
            // show before it completes.
            CookieManager.getInstance().removeAllCookies(null);
            done();
        });
        Button appCache = new Button(this);
        appCache.setText("清除应用缓存");
        appCache.setOnClickListener(v -> {
            // listFiles gives null when the folder cannot be read, and the loop is then skipped;
            // only the folder's entries go, and the cache folder itself stays.
            File[] files = getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    FileUtils.deleteFile(file);
                }
            }
            done();
        });
        root.addView(webCache);
        root.addView(appCache);
        setContentView(root);
    }

    private void done() {
        Toast.makeText(this, "已修复", Toast.LENGTH_SHORT).show();
    }
}
