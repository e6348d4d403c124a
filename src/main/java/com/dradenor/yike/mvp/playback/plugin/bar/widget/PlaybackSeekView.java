/*
 * Playback seek control: a FrameLayout that inflates a layout holding a PlayBackSeekbar, a
 * separately drawn thumb image and a layer of tappable markers for timed items. Seek bar events
 * arrive through two listener paths and through a widened touch area on the bar's parent. Each is
 * turned into a 0 to 1 fraction kept in mEndProgress, which places the thumb and is passed on to a
 * SeekChangeListener. Callers set items with setQuestionItems before initSeekPointView builds the
 * markers, once only; tapping a marker opens a popup, and clicking its text hands the item to a
 * callback. clearResource tears down the bar, markers and popup and blocks any later marker build.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.mix.service.gesture.GestureLog;
import com.dradenor.yike.mvp.playback.interact.TimedItem;
import com.dradenor.yike.mvp.playback.plugin.bar.util.PlaybackBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放拖动条
 */
public class PlaybackSeekView extends FrameLayout {
    /**
     * Seek bar maximum; the code divides progress by the literal 1000, which matches this value
     * and yields a fraction from 0 to 1, e.g. 250 gives 0.25.
     */
    public static final int MAX_SEEK_BAR_PROGRESS = 1000;
    /**
     * Shortest span a marker is sized for, in the same units as the items' start and end times.
     */
    private static final int SEEK_POINT_LENGTH = 300;
    /**
     * Cap on marker width, in dp, converted with dp2px before use.
     */
    private static final int MAX_SEEK_POINT_VIEW_LENGTH = 20;
    public static ChangeQuickRedirect changeQuickRedirect;
    private SeekChangeListener mChangeListener;
    /**
     * Last known position as a fraction of the bar, 0 to 1; read by setThumbPos and sent to the
     * listener.
     */
    private float mEndProgress;
    private PlayBackSeekbar mSeekBar;
    private FrameLayout mSeekPointLayout;
    private FrameLayout mThumeContainer;
    private ImageView mThumb;
    private PopupWindow mKeyPointPop;
    private boolean mIsDragging;
    /**
     * Starts empty, so initSeekPointView called before setQuestionItems adds no markers yet still
     * sets mIsInit, and later builds are skipped.
     */
    private List<? extends TimedItem> mQuestionList = new ArrayList<>();
    /**
     * Set once markers are built, and also by clearResource; while true, initSeekPointView returns
     * at once.
     */
    private boolean mIsInit = false;

    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs during construction, so all child views exist as soon as the object does.
        initView(context);
    }

    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 42682, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout_ attributes are dropped and addView
        // gives it FrameLayout's default match-parent params.
        View rootView = inflater.inflate(R.layout.playback_seek_view_layout, null);
        addView(rootView);
        init();
    }

    public <T extends TimedItem> void setQuestionItems(List<T> questionList) {
        // Stores the caller's list itself; it must be set before initSeekPointView to take effect.
        mQuestionList = questionList;
    }

    public void setOnSeekListener(SeekChangeListener listener) {
        mChangeListener = listener;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * Shared by every marker's touch listener: the time and x position of the last ACTION_DOWN on
     * any marker, used to tell a tap on ACTION_UP.
     */
    long mTime;
    float x;
    float dx;

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSeekPointLayout = (FrameLayout) findViewById(R.id.has_seek_record_layout);
        mThumb = (ImageView) findViewById(R.id.iv_thumb);
        mThumeContainer = (FrameLayout) findViewById(R.id.fl_seekbar_btn);
        mSeekBar = findViewById(R.id.seekbar);
        // Progress runs 0 to 1000, matching the division by 1000 in every progress handler.
        mSeekBar.setMax(MAX_SEEK_BAR_PROGRESS);
        mSeekBar.setOnMzProgressChanged(new PlayBackSeekbar.SeekListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 42698, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Same mapping as onProgressChangedOut, but with no fromUser check, so every
                // change reported on this path moves the thumb and notifies.
                mEndProgress = progress * 1.0f / 1000;
                setThumbPos();
                LegacyLogger.logError("seekBar setOnMzProgressChanged progress [ " + progress + " ] mEndProgress [ " + mEndProgress + " ]");
                if (mChangeListener != null) {
                    mChangeListener.onProgressChanged3(mEndProgress);
                }
            }

            @Override
            public void onStartTracking() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42699, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mChangeListener != null) {
                    // This path reports touch start and end with no progress value, unlike
                    // onStartTracking and onStopTracking on the standard path.
                    mChangeListener.onTouchDown();
                }
            }

            @Override
            public void onStopTracking() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42700, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mChangeListener != null) {
                    mChangeListener.onTouchUp();
                }
            }
        });
        ((ViewGroup) mSeekBar.getParent()).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 42701, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (mSeekBar == null) {
                    return false;
                }
                Rect seekBarRect = new Rect();
                mSeekBar.getHitRect(seekBarRect);

                // Outside that vertical band the event is left unhandled.
                if (event.getY() < seekBarRect.top - 500
                        || event.getY() > seekBarRect.bottom + 500) {
                    return false;
                }

                // The copied event is pinned to the bar's vertical centre, so its own hit test
                // always passes whatever the finger's height.
                float y = seekBarRect.top + seekBarRect.height() / 2f;

                // getX and getHitRect are both in the parent's coordinates, so subtracting the
                // bar's left edge gives an x inside the bar; it is then clamped to 0 through
                // width, e.g. -30 becomes 0.
                float x = event.getX() - seekBarRect.left;

                if (x <= 0.0f) {
                    x = 0.0f;
                } else if (x > seekBarRect.width()) {
                    x = seekBarRect.width();
                }
                MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                        event.getEventTime(), event.getAction(), x, y,
                        event.getMetaState());
                boolean handled = mSeekBar.onTouchEvent(me);
                // The copy came from the obtain pool and is returned to it once the bar has
                // consumed it.
                me.recycle();
                return handled;
            }
        });
        // Standard SeekBar callbacks, which route to the public ...Out methods so outside code can
        // drive the same flow.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{bar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42702, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onProgressChangedOut(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, 42703, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                onStartTrackingTouchOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, 42704, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                onStopTrackingTouchOut();
            }
        });
    }

    public void onStopTrackingTouchOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mIsDragging = false;
        // Switches the thumb back to its normal image.
        setSeekStatus(false);
        GestureLog.INSTANCE.getLogger().e("onStopTracking", "seekBar onStopTrackingTouch");
        // Logs the final position as a whole percent, e.g. 0.4567 logs 45.
        PlaybackBarUtil.logInfo(new String[]{"点选跳转进度:" + (int) (mEndProgress * 100) + "%"});
        if (mChangeListener != null) {
            mChangeListener.onStopTracking(mEndProgress);
        }
    }

    public void onStartTrackingTouchOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mIsDragging = true;
        setSeekStatus(true);
        LegacyLogger.logError("seekBar onStartTrackingTouch");
        if (mChangeListener != null) {
            mChangeListener.onStartTracking(mEndProgress);
        }
    }

    public void onProgressChangedOut(int progress, boolean fromUser) {
        Object[] objArr = {Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 42686, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Changes from setProgress arrive with fromUser false and are ignored here, so
        // programmatic updates are not echoed back to the listener.
        if (fromUser) {
            mEndProgress = progress * 1.0f / 1000;
            setThumbPos();
            LegacyLogger.logError("seekBar onProgressChanged progress [ " + progress + " ] mEndProgress [ " + mEndProgress + " ]");
            if (mChangeListener != null) {
                mChangeListener.onProgressChanged3(mEndProgress);
            }
        }
    }

    public <T extends TimedItem> void initSeekPointView(final long totalDuration, Callback<T> callback, int screenWidth) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(totalDuration), callback, Integer.valueOf(screenWidth)}, this, changeQuickRedirect, false, 42687, new Class[]{Long.TYPE, Callback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Markers are built only once per view; a repeat call only logs the current marker count.
        if (mIsInit) {
            LegacyLogger.logErrorWithArgs("initSeekPointView", new Object[]{"已经初始化完了->" + (mSeekPointLayout != null ? mSeekPointLayout.getChildCount() : "")});
            return;
        }
        int dp5 = DensityUtil.dp2px(5.0f);
        final int dp20 = DensityUtil.dp2px((float) MAX_SEEK_POINT_VIEW_LENGTH);

        for (int i = 0; i < mQuestionList.size(); i++) {
            final T item = (T) mQuestionList.get(i);
            // Items with sequence 1 get no marker.
            if (item.sequence == 1) {
                continue;
            }
            // The loop stops at the first item that starts at or past the end, so no later item
            // gets a marker.
            if (item.startTime >= totalDuration) {
                break;
            }

            // The span is raised to at least SEEK_POINT_LENGTH, then cut to the time left, e.g.
            // start 1000, end 1100, total 1200 gives max(100, 300) = 300, then min(300, 200) =
            // 200.
            long itemDuration = Math.min(Math.max(item.endTime - item.startTime, SEEK_POINT_LENGTH), totalDuration - item.startTime);
            int width = calLength(itemDuration, totalDuration, screenWidth);
            // Pixel offset of the item's start along screenWidth; despite the name it places the
            // marker's left side.
            int rightPosition = calLength(item.startTime, totalDuration, screenWidth);

            if (width > dp20) {
                width = dp20;
            }
            FrameLayout seekPointView = (FrameLayout) View.inflate(getContext(), R.layout.playback_seek_point, null);
            final View hasSeekPointView = seekPointView.findViewById(R.id.iv_seek_imag2);

            seekPointView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 42705, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // Writes the shared x and mTime fields, so a tap is judged against the
                            // last ACTION_DOWN on any marker.
                            x = event.getX();
                            mTime = System.currentTimeMillis();
                            new RectF();
                            int[] I = new int[2];
                            mThumb.getLocationInWindow(I);
                            int[] I_cur_view = new int[2];
                            v.getLocationInWindow(I_cur_view);

                            int widthBitmap = mThumb.getWidth();

                            // 按下位置不在拖动按钮上时才消费事件
                            return widthBitmap + I[0] < I_cur_view[0] || I[0] > I_cur_view[0] + v.getWidth();

                        case MotionEvent.ACTION_UP:
                            // A tap is an ACTION_UP within 12 dp of the down x and under 500 ms
                            // after it; anything longer or farther opens no popup.
                            if (Math.abs(x - event.getX()) <= DensityUtil.dp2px(12) && (System.currentTimeMillis() - mTime < 500)) {
                                showKeyPointPopupWindow(hasSeekPointView, item, callback);
                            }
                            break;
                    }
                    return true;
                }
            });
            // Very narrow spans shrink the inner marker image to the computed width; wider ones
            // keep the layout's size.
            if (width < dp5) {
                LayoutParams layoutParams = (LayoutParams) hasSeekPointView.getLayoutParams();
                layoutParams.width = width;
            }

            // Each marker cell is 12 dp wide and shifted 3 dp left of the start offset.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(11 + 1), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = rightPosition - DensityUtil.dp2px(3);
            mSeekPointLayout.addView(seekPointView, layoutParams);
        }
        LegacyLogger.logErrorWithArgs("initSeekPointView", new Object[]{"首次初始化->" + (mSeekPointLayout != null ? mSeekPointLayout.getChildCount() : "") + " mQuestionList=" + mQuestionList.size()});
        mIsInit = true;
    }

    private <T extends TimedItem> void showKeyPointPopupWindow(final View hasSeekPointView, final T item, final Callback<T> callback) {
        if (PatchProxy.proxy(new Object[]{hasSeekPointView, item, callback}, this, changeQuickRedirect, false, 42688, new Class[]{View.class, TimedItem.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        View popContent = View.inflate(getContext(), R.layout.playback_key_point_popwindow, null);

        final TextView popContentPoint = (TextView) popContent.findViewById(R.id.tv_playback_pop);

        // Only one popup is shown at a time; an open one is closed first.
        if (mKeyPointPop != null) {
            mKeyPointPop.dismiss();
        }
        String popContentText = item.text + "";
        // Limits the text width to the length of the formatted start time plus 15 ems.
        int maxLength = PlaybackBarUtil.formatDuration((int) item.startTime).length() + 15;
        popContentPoint.setMaxEms(maxLength);
        popContentPoint.setText(popContentText);

        mKeyPointPop = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popContentPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42706, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mKeyPointPop != null) {
                    mKeyPointPop.dismiss();
                }
                // The callback runs after the popup closes.
                callback.callback(item);
            }
        });
        // Closes the popup after 5000 ms; it acts on whatever mKeyPointPop holds when it runs,
        // which may be a popup opened later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42707, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mKeyPointPop != null) {
                    mKeyPointPop.dismiss();
                }
            }
        }, 5000L);

        int[] xy = calculatePopWindowPos(hasSeekPointView, popContent);
        mKeyPointPop.showAtLocation(hasSeekPointView, Gravity.NO_GRAVITY, xy[0], xy[1]);
    }

    /**
     * Returns a horizontal margin from three cases: a point closer to the bar's right end than
     * half the text width, a point nearer the left edge than half the text width, or half the text
     * width minus 4 dp otherwise.
     */
    private int getArrowMargin(View v, TextView popContentPoint) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, popContentPoint}, this, changeQuickRedirect, false, 42689, new Class[]{View.class, TextView.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int[] points = new int[2];
        int[] seekPoints = new int[2];
        v.getLocationOnScreen(points);
        mSeekBar.getLocationOnScreen(seekPoints);
        // Compares the bar's measured width with the point's screen x, so this assumes the bar
        // starts near the screen's left edge.
        if (mSeekBar.getMeasuredWidth() - points[0] < (popContentPoint.getMeasuredWidth() / 2)) {
            return popContentPoint.getMeasuredWidth() - (mSeekBar.getMeasuredWidth() - points[0]) + DensityUtil.dp2px(11);
        } else if (points[0] < (popContentPoint.getMeasuredWidth() / 2)) {
            return points[0] - DensityUtil.dp2px(13);
        } else {
            return (popContentPoint.getMeasuredWidth() / 2) - DensityUtil.dp2px(4);
        }
    }

    public void dismissKeyPointPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mKeyPointPop != null) {
            if (mKeyPointPop.isShowing()) {
                mKeyPointPop.dismiss();
            }
            // Nulling the field lets the 5000 ms runnable and later calls skip the dismiss.
            mKeyPointPop = null;
        }
    }

    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissKeyPointPopupWindow();
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
            mSeekBar = null;
        }
        if (mSeekPointLayout != null) {
            mSeekPointLayout.removeAllViews();
        }
        mSeekPointLayout = null;
        // Setting mIsInit rather than clearing it keeps initSeekPointView from rebuilding into the
        // nulled layout.
        mIsInit = true;
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 42692, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null) {
            // The standard listener sees fromUser false here, so only this method moves the thumb
            // and the listener is not told.
            mSeekBar.setProgress(progress);
            mEndProgress = progress * 1.0f / 1000;
            setThumbPos();
        }
    }

    public void setSeekStatus(boolean isSeekStatus) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSeekStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42693, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // True shows the dragging thumb image, false the normal one.
        if (isSeekStatus) {
            mThumb.setImageResource(R.drawable.playback_seek_thump_bg);
        } else {
            mThumb.setImageResource(R.drawable.playback_seek_thumb_n);
        }
    }

    /**
     * 调整SeekBox的位置
     */
    public void setThumbPos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The thumb travels across its container's width less its own width, e.g. 1000 px
        // container, 40 px thumb and progress 0.25 give a left edge at 960 * 0.25 = 240.
        int screenWidth = mThumeContainer.getWidth();
        if (screenWidth == 0) {
            // 初始化时获取到0，改用自身宽度
            screenWidth = getWidth();
        }
        int virtualButtonWidth = mThumb.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mThumb.getLayoutParams();
        int margin = (int) ((1.0f * (screenWidth - virtualButtonWidth)) * mEndProgress);
        // The leftMargin keeps the position through the next layout pass, and the direct layout
        // call moves the thumb at once without waiting for one.
        params.leftMargin = margin;
        mThumb.layout(margin, mThumb.getTop(), margin + virtualButtonWidth, mThumb.getBottom());
    }

    /**
     * 设置SeekBar的Thumb
     */
    private void setSeekThumbDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 42695, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips setThumb when the same Drawable instance is already set.
        if (mSeekBar.getThumb() != drawable) {
            mSeekBar.setThumb(drawable);
        }
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }


    private int calLength(long duration, long totalDuration, int screenWidth) {
        // Scales a time span to pixels, e.g. 300 of 60000 over 1080 px gives 0.005 * 1080 = 5.4,
        // truncated to 5; a totalDuration of 0 makes the division non-finite.
        return (int) ((duration * 1.0 / totalDuration) * (screenWidth));
    }

    /**
     * The seek bar's events. Listeners implement them under one of two sets of names; each event
     * hands on to the other name, so either set is heard.
     */
    public interface SeekChangeListener {
        default void onStartTracking(float progress) {
            onStartChange(progress);
        }

        default void onStopTracking(float progress) {
            onEndChange(progress);
        }

        /**
         * Progress values passed here are the 0 to 1 fractions from mEndProgress; this passes
         * through onProgressChanged to onChangeProgress, so any of the three can be overridden.
         */
        default void onProgressChanged3(float progress) {
            onProgressChanged(progress);
        }

        default void onTouchUp() {
            onStopTrackingTouch();
        }

        default void onTouchDown() {
            onStartTrackingTouch();
        }

        default void onStartChange(float progress) {
        }

        default void onEndChange(float progress) {
        }

        default void onProgressChanged(float progress) {
            onChangeProgress(progress);
        }

        default void onChangeProgress(float progress) {
        }

        default void onStartTrackingTouch() {
        }

        default void onStopTrackingTouch() {
        }
    }

    public int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anchorView, contentView}, this, changeQuickRedirect, false, 42696, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在窗口中的左上角坐标位置
        anchorView.getLocationInWindow(anchorLoc);
        try {
            // Zero specs are UNSPECIFIED, so the content reports its natural size; if measuring
            // throws, the size stays at whatever was measured before, zero for a new view.
            contentView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            LegacyLogger.logError("PlaybackSeekView popWindow exception  " + e.toString());
        }
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();
        // Centres the popup on the marker's left edge plus 3 dp, e.g. at 3x density an anchor at x
        // 500 with content 200 px wide gives 500 - 100 + 9 = 409.
        int leftX = anchorLoc[0] - contentViewWidth / 2 + DensityUtil.dp2px(3);
        windowPos[0] = leftX;
        // Places the popup's top 55 dp above the marker, in window coordinates as showAtLocation
        // expects.
        windowPos[1] = anchorLoc[1] - DensityUtil.dp2px(55);
        return windowPos;
    }
}
