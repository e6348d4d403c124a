/*
 * Tablet screen for choosing chapters to download, sized to fill the whole window. launch passes
 * the course id and Uri as extras with no transition animation. onCreate reads them, sizes the
 * window to the display and builds the title views plus an OfflineLessonListFragment in
 * fl_container. Both the close view and the title edit view finish the activity, and finish also
 * suppresses the exit animation.
 */
package com.dradenor.yike.mvp.offline.choose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;

/**
 * DESC 选择下载章节-pad
 */
public class OfflineLessonListActivityPad extends OfflineBaseActivity implements View.OnClickListener {

    private OfflineLessonListFragment fragment;

    /**
     * 课程ID
     */
    private long courseId;
    private Uri uri;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launch(Activity context, long courseId, Uri url) {
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), url}, null, changeQuickRedirect, true, 41651, new Class[]{Activity.class, Long.TYPE, Uri.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(context, OfflineLessonListActivityPad.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("uri", url);
        context.startActivity(intent);
        // Zero resources turn off the enter animation so the page appears at once.
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41652, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentViewWithParams(R.layout.activity_offlineplayer_lesson_list_pad, null);
        setRootBackgroundResource(0);
        setFullScreenWindow();
        // Absent extras give courseId 0 and a null uri; they are handed to the fragment in
        // setupViews, so they must be read before it runs.
        courseId = getIntent().getLongExtra("courseId", 0L);
        uri = getIntent().getParcelableExtra("uri");
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41653, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        TextView titleEditLayout = findViewById(R.id.dialog_title_edit_layout);
        TextView titleName = findViewById(R.id.dialog_title_name);
        titleName.setText("选择下载章节");
        findViewById(R.id.dialog_title_close).setOnClickListener(this);
        // The edit view is wired to the same handler as close, and onClick finishes the activity
        // for either one.
        titleEditLayout.setOnClickListener(this);

        fragment = OfflineLessonListFragment.Companion.newInstance(courseId, uri);

        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41654, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (v.getId() == R.id.dialog_title_edit_layout) {
            finish();
        } else if (v.getId() == R.id.dialog_title_close) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41655, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.finish();
        // Runs after super.finish so the exit animation is also off, matching launch.
        overridePendingTransition(0, 0);
    }

    private void setFullScreenWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41656, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Copies the display's pixel width and height into the window attributes so the window
        // fills the screen; e.g. a 1600x2560 display gives a window 1600 wide and 2560 high.
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = metric.heightPixels * 1;
        params.width = metric.widthPixels * 1;
        getWindow().setAttributes(params);
    }
}
