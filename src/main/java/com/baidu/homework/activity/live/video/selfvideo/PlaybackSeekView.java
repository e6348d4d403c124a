/*
 * Wraps a seek bar and a touch layer, inflated from one layout, into a single FrameLayout. The
 * constructor inflates the children, onFinishInflate finds the seek bar and the touch layer, and
 * the setters pass listener, progress and max through to the seek bar. clearResource detaches the
 * listener and drops both references, and after that setProgress and setMax do nothing.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.baidu.homework.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描 述：拖动条封装
 */
public class PlaybackSeekView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mSeekPointLayout;
    private SeekBar mSeekBar;

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes and
     * default style 0.
     */
    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this view as root attaches the layout's children directly to this
        // FrameLayout.
        inflate(context, R.layout.v_live_playback_seekbar, this);
    }

    public void setOnSeekListener(SeekBar.OnSeekBarChangeListener onSeekListener) {
        if (PatchProxy.proxy(new Object[]{onSeekListener}, this, changeQuickRedirect, false, 3120, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // mSeekBar is used without a check, so this needs onFinishInflate to have run and
        // clearResource not yet called.
        mSeekBar.setOnSeekBarChangeListener(onSeekListener);
    }

    /**
     * Android calls onFinishInflate after this view has been inflated from XML, so both fields are
     * filled in only in that case; super runs first.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mSeekPointLayout = (FrameLayout)findViewById(R.id.live_section_touch_layout);
        mSeekBar = (SeekBar) findViewById(R.id.course_audioplayer_seek);
    }

    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the listener before dropping the reference stops seek callbacks reaching the
        // caller; the method expects both fields set, so it runs once.
        mSeekBar.setOnSeekBarChangeListener(null);
        mSeekBar = null;
        mSeekPointLayout.removeAllViews();
        mSeekPointLayout = null;
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3123, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The null check turns progress updates that arrive after clearResource into no-ops.
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
    }

    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 3124, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null) {
            mSeekBar.setMax(max);
        }
    }
}
