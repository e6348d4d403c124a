/*
 * Phone screen for choosing which chapters of a course to download. It is started through
 * Companion.launch, which packs a course id and a Uri into the intent. onCreate reads them back
 * under the same keys and hands them to a freshly built OfflineLessonListFragment placed in the
 * lessonListFragment container.
 */
package com.dradenor.yike.mvp.offline.choose;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;

/**
 * DESC 选择下载章节Activity
 */
public final class OfflineLessonListActivity extends OfflineBaseActivity {

    /**
     * 课程ID
     */
    private long courseId;
    private OfflineLessonListFragment fragment;
    private Uri uri;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41646, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offlineplayer_lesson_list);
        // A missing extra gives courseId 0 and a null uri; both must be read before showFragment,
        // which passes them to the fragment.
        courseId = getIntent().getLongExtra("courseId", 0L);
        uri = getIntent().getParcelableExtra("uri");
        setTopLayoutVisible(true);
        setTitle("选择下载章节");
        showFragment();
    }

    public void showFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment = OfflineLessonListFragment.Companion.newInstance(courseId, uri);
        // replace drops any fragment already in the container, and commitAllowingStateLoss lets
        // the commit go through after state was saved instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lessonListFragment, fragment).commitAllowingStateLoss();
    }

    /** Swipe-back is off on this screen. */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Holds the static entry point; the private constructor leaves the Companion field as its only
     * instance.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Companion() {
        }

        public final void launch(@NonNull Context context, long courseId, @NonNull Uri url) {
            if (PatchProxy.proxy(new Object[]{context, new Long(courseId), url}, this, changeQuickRedirect, false, 41650, new Class[]{Context.class, Long.TYPE, Uri.class}, Void.TYPE).isSupported) {
                return;
            }
            Intent intent = new Intent(context, OfflineLessonListActivity.class);
            // These keys must match the ones onCreate reads.
            intent.putExtra("courseId", courseId);
            intent.putExtra("uri", url);
            context.startActivity(intent);
        }
    }
}
