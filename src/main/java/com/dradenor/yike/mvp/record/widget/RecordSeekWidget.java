/*
 * A PlaybackSeekView used on the record screen that gives itself the fixed id
 * R.id.live_playback_progress_bar when it is constructed. It otherwise keeps the parent's
 * initView, which runs after a Robust patch check.
 */
package com.dradenor.yike.mvp.record.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;

public class RecordSeekWidget extends PlaybackSeekView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecordSeekWidget(Context context) {
        this(context, null);
    }

    public RecordSeekWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSeekWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setId runs after super has applied any XML attributes, so this id replaces an android:id
        // from the layout, and lookups by the id find this bar.
        setId(R.id.live_playback_progress_bar);
    }

    @Override
    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 49065, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(context);
    }
}
