/*
 * Shows one lesson material file, downloads it through MaterialProgressView and then lets the user
 * open it in another app. createIntent packs six strings into extras, onHandleIntent copies them
 * into fields, and onCreate builds the screen from those fields, so the extras must be read before
 * onCreate uses them. readSavedFlags fills the views and starts the download. The view then
 * reports back through onError or onFinish, and only onFinish wires the open button to
 * MaterialOpener with the stored type and the local file path.
 */
package com.dradenor.yike.senior.secondpage.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.secondpage.material.widget.MaterialProgressView;

public class LessonMaterialActivity extends LiveBaseActivity implements MaterialProgressView.ErrorListener, MaterialProgressView.FinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View loadingView;
    private View errorView;
    private RecyclingImageView iconView;
    private TextView nameText;
    private TextView sizeText;
    private MaterialProgressView progressView;
    private Button openButton;

    /**
     * Filled only from the launching intent's extras; each stays null if its extra is absent,
     * except materialType, which gets a default.
     */
    String materialTitle;
    String materialType;
    String fileName;
    String fileSize;
    String iconUrl;
    String materialUrl;

    public static Intent createIntent(Context context, String title, String type, String name, String size, String iconUrl, String fileUrl) {
        // Each method first asks PatchProxy whether changeQuickRedirect handles it; if so, the
        // redirected result is returned and the body below never runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, type, name, size, iconUrl, fileUrl}, null, changeQuickRedirect, true, 52721, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, LessonMaterialActivity.class);
        // These keys must match the ones read in onHandleIntent; a null argument is read back
        // there as null.
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        intent.putExtra("icon", iconUrl);
        intent.putExtra("url", fileUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 52722, new Class[]{Bundle.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_material);
        setTitleBarEnabled(true);
        // materialTitle holds whatever onHandleIntent stored, and is null if no intent was
        // handled.
        setTitleText(materialTitle);
        // findViews must come before readSavedFlags, which dereferences the view fields it assigns
        // and would throw a NullPointerException otherwise.
        findViews();
        readSavedFlags();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 52723, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHandleIntent(intent);
        // A null intent leaves every field null, and materialType stays null too because the
        // default below is skipped.
        if (intent == null) {
            return;
        }
        materialTitle = intent.getStringExtra("title");
        materialType = intent.getStringExtra("type");
        fileName = intent.getStringExtra("name");
        fileSize = intent.getStringExtra("size");
        iconUrl = intent.getStringExtra("icon");
        materialUrl = intent.getStringExtra("url");

        // Without a type the material is treated as a PDF
        if (StringUtils.isEmpty(materialType)) {
            materialType = "pdf";
        }
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        iconView = findViewById(R.id.icon);
        nameText = findViewById(R.id.name);
        sizeText = findViewById(R.id.size);
        progressView = findViewById(R.id.progress);
        openButton = findViewById(R.id.btn_open);
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty or null size hides the size label instead of showing blank text.
        if (TextUtils.isEmpty(fileSize)) {
            sizeText.setVisibility(View.GONE);
        } else {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(fileSize);
        }
        // Both drawable arguments of bind use the same resource, so whichever case bind uses them
        // for shows the same default icon.
        iconView.bind(iconUrl, R.drawable.bg_material_icon_default, R.drawable.bg_material_icon_default);
        nameText.setText(fileName);

        // Listeners are registered before start, so a result the view reports during start itself
        // still reaches this activity.
        progressView.setErrorListener(this);
        progressView.setFinishListener(this);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        progressView.start(materialUrl, materialType);
    }

    @Override
    public void onError(View v, String url) {
        if (PatchProxy.proxy(new Object[]{v, url}, this, changeQuickRedirect, false, 52727, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a toast is shown; the loading and error views keep their current visibility.
        ToastUtil.showToast(getResources().getString(R.string.download_pdf_failed));
    }

    @Override
    public void onFinish(View v, String filePath) {
        if (PatchProxy.proxy(new Object[]{v, filePath}, this, changeQuickRedirect, false, 52726, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The view bound to R.id.error is the one revealed after a finished download, in place of
        // the loading view.
        errorView.setVisibility(View.VISIBLE);
        // The listener captures filePath, so each tap opens the file this download produced, with
        // the type from the intent or its pdf default.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52728, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MaterialOpener.open(LessonMaterialActivity.this, materialType, filePath);
            }
        });
    }
}
