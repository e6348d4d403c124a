/*
 * A custom player seek bar for an interactive lesson video: it lays question markers along the
 * track, draws a separate thumb image, and blocks seeking past the first locked question. Playback
 * feeds progress in through setCurrentProgress and setCurrentCacheProgress, and the seek bar's
 * change events move the thumb and reach the SeekBarListener. updateClockTime and
 * setSeekBarPreventProgress keep the lock time, the seek bar's clock progress and a cover view in
 * step. setSeekBarProgressAndPreventClockTime and dragUpAndSeek handle a drag driven from outside
 * and end it with a player seek. While isDragState is true, playback updates are ignored. Tapping
 * a marker opens a popup whose click either shows an "unlocked" toast or hands the item to a
 * callback.
 */
package com.dradenor.course_ai.player.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.data.AiInteractItem;
import com.dradenor.course_ai.service.menu.MenuDataManager;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method first calls PatchProxy.proxy and returns at once, with the proxied result where
 * there is one, when that result reports isSupported; the notes below describe only the code that
 * runs after that check.
 */
public class AiSeekView extends FrameLayout {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; the anonymous listeners
     * below each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger L = new Logger("AiSeekView", true);

    /**
     * May stay null; every seek bar event checks it before forwarding.
     */
    private SeekBarListener seekBarWrapperCallBack;
    /**
     * 问题列表
     */
    private List<AiInteractItem> mQuestionList = new ArrayList<>();
    /**
     * Set in init and used later for resources in changeSkin and in the popup background.
     */
    private Context mContext;

    private FrameLayout mSeekPointLayout;
    private AiSeekBar mSeekBar;

    private FrameLayout mThumbContainer;
    /**
     * Progress as a fraction of MAX_SEEK_BAR_PROGRESS, for example p=375 gives 0.375; setThumbPos
     * turns it into a pixel offset.
     */
    private float mCurrentEndProgress;
    private ImageView mThumb;
    private boolean mIsInit = false;
    /**
     * Progress is kept in permille, so 1000 is the end of the video; setMax and the ratios in
     * onProgressChanged and setCurrentProgress all rely on this value.
     */
    private int MAX_SEEK_BAR_PROGRESS = 1000;

    /**
     * Overlay on the locked part of the track. Its left margin marks where the lock begins, and a
     * touch that starts to the right of that edge is refused.
     */
    private View mSeekBarCoverView;

    /**
     * Lock time in milliseconds, compared against permilleToMs values; -1 means no locked point is
     * known. updateClockTime raises it and only lets it move back when forced.
     */
    private long clockProgressTime = -1;

    /**
     * True while the user drags; it blocks the playback progress and buffer updates, and
     * setThumbState uses it to skip repeat calls.
     */
    private boolean isDragState = false;

    /**
     * Called by every constructor, so each instance inflates its layout and wires the listeners
     * once.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28769, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        MAX_SEEK_BAR_PROGRESS = 1000;
        // Inflated with a null parent and then added with addView, so the root takes the
        // FrameLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.ai_interact_seek_layout, null);
        addView(view);
        // Has to follow addView, because the findViewById lookups in initSeekView search the
        // children that were just added.
        initSeekView();
    }

    public void initSeekView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28770, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSeekPointLayout = findViewById(R.id.ai_interact_seek_point_layout);
        mThumb = findViewById(R.id.ai_thumb_img);
        mThumbContainer = findViewById(R.id.ai_thumb_container);

        mSeekBarCoverView = findViewById(R.id.ai_seek_bar_cover);
        // A click listener makes the cover clickable, so the cover consumes touches that land on
        // it; the handler itself only logs.
        mSeekBarCoverView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28789, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                L.i("", "进度条未解锁区域点击");
            }
        });
        mSeekBar = findViewById(R.id.ai_interact_seek_progress);
        // Sets the permille scale that onProgressChanged and setCurrentProgress divide by.
        mSeekBar.setMax(MAX_SEEK_BAR_PROGRESS);
        mSeekBar.setThumb((SeekBar) findViewById(R.id.ai_SeekBar), mSeekBarCoverView);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean b) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(p), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28790, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: p=250 with max 1000 gives 0.25. setThumbPos may still hold the thumb
                // back at the clock progress.
                mCurrentEndProgress = 1.0f * p / MAX_SEEK_BAR_PROGRESS;
                setThumbPos();
                if (seekBarWrapperCallBack != null) {
                    seekBarWrapperCallBack.onProgressChanged2(p);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 28791, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The thumb switches to its highlighted skin while the user drags the bar
                // directly.
                setThumbState(true);
                if (seekBarWrapperCallBack != null) {
                    seekBarWrapperCallBack.onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 28792, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                setThumbState(false);
                if (seekBarWrapperCallBack != null) {
                    seekBarWrapperCallBack.onSeekStop();
                }
            }
        });

        //把triggerView的滑动事件传递给SeekView
        ((ViewGroup) mSeekBar.getParent()).setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 28793, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // The bar's parent forwards touches here, so touches anywhere in the parent can
                // drive the bar.
                if (mSeekBar == null)
                    return false;
                Rect seekBarRect = new Rect();
                mSeekBar.getHitRect(seekBarRect);

                // Stays true unless an ACTION_DOWN starts to the right of a visible cover's left
                // edge. Refusing the DOWN returns false, so the gesture never starts; later events
                // of a gesture that has started are not checked.
                boolean dropDownEvent = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 关键点之前不能拖动
                    if (mSeekBarCoverView.getVisibility() != GONE) {
                        Rect seekBarCoverRect = new Rect();
                        mSeekBarCoverView.getHitRect(seekBarCoverRect);
                        if (event.getX() > seekBarCoverRect.left) {
                            dropDownEvent = false;
                        }
                    }
                }
                // Accepts touches within 500 px above or below the bar's hit rectangle; anything
                // outside it returns false without touching the bar.
                if (event.getY() >= seekBarRect.top - 500 && event.getY() <= seekBarRect.bottom + 500 && dropDownEvent) {
                    float y = seekBarRect.height() / 2.0f;
                    // The event is rebuilt in the bar's own coordinates: y is set to the bar's
                    // vertical middle and x is clamped to the bar. Example: left 40, width 600,
                    // touch x 700 gives 660, which is clamped to 600, the far end.
                    float x = event.getX() - seekBarRect.left;
                    if (x <= 0) {
                        x = 0.0f;
                    } else if (x > seekBarRect.width()) {
                        x = seekBarRect.width();
                    }
                    // MotionEvent.obtain makes a new event, which is why it is recycled after the
                    // bar handles it.
                    event = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                } else {
                    return false;
                }
                boolean handled = mSeekBar.onTouchEvent(event);
                event.recycle();
                return handled;
            }
        });
        //拖拽图标进行初始化
        changeSkin(false, true);
    }

    /**
     * 拖拽图标进行初始化
     */
    private void changeSkin(boolean isHigh, boolean init) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHigh ? (byte) 1 : (byte) 0), new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28771, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("changeSkin,isHigh=" + isHigh + "init=" + init);
        InClassSkin inClassSkin = ChangeSkinUtil.getInClassSkin();
        if (inClassSkin == null || inClassSkin.aiPlayer == null) {
            return;
        }
        //获取皮肤包目录
        String skinDir = ChangeSkinUtil.loadInClassSkinPath();
        final String subLinePath;
        if (isHigh) {
            subLinePath = inClassSkin.aiPlayer.progressTrackhHighlightedImage;
        } else {
            subLinePath = inClassSkin.aiPlayer.progressTrackImage;
        }
        if (!TextUtils.isEmpty(subLinePath)) {
            // The image path is built as skinDir + "/" + image name + ".png".
            String grapLinePath = skinDir + "/" + subLinePath + ".png";
            //加载选中图片资源
            Bitmap bmpLine = ChangeSkinUtil.decodeBitmap(grapLinePath);
            try {
                // The bitmap goes into the last drawable slot of the helper; any exception is
                // printed and the thumb keeps its previous image.
                ChangeSkinUtil.setImageViewStateDrawables(mThumb, null, null
                        , null, new BitmapDrawable(mContext.getResources(), bmpLine));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        //触发皮肤初始化的时候 将拖拽图标设置为24dp
        if (init) {
            if (mThumb != null) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mThumb.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(24);
                layoutParams.width = DensityUtil.dpToPx(24);
                mThumb.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Returns early when the state is unchanged. Dragging removes the padding and loads the
     * highlighted skin; otherwise a 2dp padding and the normal skin are applied.
     */
    public void setThumbState(boolean isDrag) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDrag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28772, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isDragState == isDrag) {
            return;
        }
        isDragState = isDrag;
        if (isDrag) {
            mThumb.setPadding(0, 0, 0, 0);
            changeSkin(true, false);
        } else {
            int padding = DensityUtil.dpToPx(2f);
            mThumb.setPadding(padding, padding, padding, padding);
            changeSkin(false, false);
        }
    }

    public void setSeekBarEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28773, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null)
            mSeekBar.setEnabled(enable);

        // Every child of the point layout must come from the key-point item layout, because all
        // four lookups are used without null checks.
        for (int i = 0; i < mSeekPointLayout.getChildCount(); i++) {
            View v = mSeekPointLayout.getChildAt(i);
            View clockIv = v.findViewById(R.id.ai_interact_clock_icon_iv);
            View pointIv = v.findViewById(R.id.ai_interact_cur_point_iv);
            View pointGIv = v.findViewById(R.id.ai_interact_gray_point_iv);
            View clockTouchView = v.findViewById(R.id.ai_interact_seek_point_click_layout);
            clockIv.setEnabled(enable);
            pointIv.setEnabled(enable);
            pointGIv.setEnabled(enable);
            clockTouchView.setEnabled(enable);
        }
    }

    public void hideSeekPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mKeyPointPop != null) {
            mKeyPointPop.dismiss();
        }
    }

    /**
     * All constructors chain to the three-argument one, which calls init.
     */
    public AiSeekView(Context context) {
        this(context, null);
    }

    public AiSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the contents of the shared list, so list must not be null. It does not rebuild the
     * markers; initSeekPointView and setSeekBarPreventProgress read the list later.
     */
    public void setQuestionItems(List<AiInteractItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28775, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mQuestionList.clear();
        mQuestionList.addAll(list);
    }

    /**
     * clockTime is the lock time in milliseconds, or -1. When both the stored and the new value
     * are -1, there is no lock, so the cover is hidden.
     */
    public void updateClockTime(long clockTime, boolean isPass) {
        if (PatchProxy.proxy(new Object[]{new Long(clockTime), new Byte(isPass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28776, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        L.i("", "updateClockProgress=  " + clockTime);
        // 说明有互动题，但是不存在有锁的关键点
        if (clockProgressTime == -1 && clockTime == -1) {
            mSeekBarCoverView.setVisibility(View.GONE);
            L.i("", "不存在有锁的互动题");
        }

        boolean isForce = false;
        // A passed event with clockTime -1 forces an update even though -1 is lower than any
        // stored time. This clears the lock without moving the cover.
        if (isPass && clockTime == -1) {
            isForce = true;
        }

        // 正常逻辑时，钟表的关键点到达后再-1；
        if (clockTime > clockProgressTime || isForce) {
            clockProgressTime = clockTime;
            if (!isForce) {
                changeCoverLeftMargin(clockTime / (PlayerHelper.getPlayerService().getDuration() * 1.0f));
            }
            setSeekBarPreventProgress();
            if (isPass) {
                unlockUi();
            }
        }
    }

    /**
     * 设置SeekBar不可以随意滑动的时间
     */
    public void setSeekBarPreventProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isHasLockItem = false;
        for (int i = 0; i < mQuestionList.size(); i++) {
            AiInteractItem aiInteractItem = mQuestionList.get(i);
            if (aiInteractItem.isLocked) {
                isHasLockItem = true;
                int permille = PlayerHelper.toPermille(aiInteractItem.startTimeM);
                mSeekBar.setClockProgress(permille);
                break;
            }
        }

        if (!isHasLockItem) {
            mSeekBar.setClockProgress(-1);
            mSeekBarCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches only the first child, in child order, whose clock icon is visible to the unlocked
     * marker look and removes its lock click handlers. Each passed event therefore unlocks one
     * marker.
     */
    private void unlockUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < mSeekPointLayout.getChildCount(); i++) {
            View v = mSeekPointLayout.getChildAt(i);
            View clockIv = v.findViewById(R.id.ai_interact_clock_icon_iv);
            if (clockIv.getVisibility() != View.VISIBLE) {
                continue;
            }
            View pointGIv = v.findViewById(R.id.ai_interact_gray_point_iv);
            View pointIv = v.findViewById(R.id.ai_interact_cur_point_iv);
            View clockTouchView = v.findViewById(R.id.ai_interact_seek_point_click_layout);
            //问题点的点击事件解锁
            clockIv.setVisibility(View.INVISIBLE);
            clockTouchView.setVisibility(View.GONE);
            pointGIv.setVisibility(View.INVISIBLE);
            pointIv.setVisibility(View.VISIBLE);
            clockIv.setOnClickListener(null);
            clockTouchView.setOnClickListener(null);

            break;
        }

    }

    /**
     * Builds the markers once. The flag is set only at the end, so an early return for empty
     * catalog data leaves it unset and a later call can try again. The point layout must already
     * have a width, because the positions are scaled from getWidth().
     */
    public void initSeekPointView(long duration, final Callback<AiInteractItem> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), callback}, this, changeQuickRedirect, false, 28779, new Class[]{Long.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mIsInit) {
            L.i("", "已经初始化完了");
            return;
        }

        if (MenuDataManager.INSTANCE.getCatalogList().isEmpty()) {
            L.i("", "目录没有数据");
            return;
        }

        int dp4 = DensityUtil.dpToPx(12);
        for (int i = 0; i < mQuestionList.size(); i++) {
            final AiInteractItem item = mQuestionList.get(i);

            // Stops at the first item that starts after the duration; items later in the list get
            // no marker, even if they would fit.
            if (item.startTime > duration) {
                L.i("", "超过视频时长，直接结束");
                break;
            }
            long startLen = item.startTime;
            int leftMargin = PlayerHelper.scaleByRatio(startLen, duration, mSeekPointLayout.getWidth() - dp4);
            RelativeLayout keyPointView = (RelativeLayout) View.inflate(getContext(), R.layout.am_interact_seek_point_item, null);
            final View pointIv = keyPointView.findViewById(R.id.ai_interact_cur_point_iv);
            final View pointGIV = keyPointView.findViewById(R.id.ai_interact_gray_point_iv);
            final View clockIv = keyPointView.findViewById(R.id.ai_interact_clock_icon_iv);
            final View clockTouchView = keyPointView.findViewById(R.id.ai_interact_seek_point_click_layout);
            // Locked items show the gray point, the clock icon and a touch area; both of these
            // open the locked popup anchored on the clock icon.
            if (item.isLocked) {
                clockIv.setVisibility(View.VISIBLE);
                clockTouchView.setVisibility(View.VISIBLE);
                pointGIV.setVisibility(View.VISIBLE);
                pointIv.setVisibility(View.GONE);
                //加锁的点的点击事件，默认都是闹钟样式
                clockIv.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        int pos = 0;
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28794, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        L.i("", "clock onClick");
                        pos = PlayerHelper.getSideRegion(clockIv, getParentWidth());
                        showKeyPointPopupWindow(true, clockIv, item, pos, callback);
                    }
                });
                clockTouchView.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        int pos = 0;
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28795, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        L.i("", "clock2 onClick");
                        pos = PlayerHelper.getSideRegion(clockIv, getParentWidth());
                        showKeyPointPopupWindow(true, clockIv, item, pos, callback);
                    }
                });
            } else {
                clockIv.setVisibility(View.INVISIBLE);
                clockTouchView.setVisibility(View.GONE);
                pointGIV.setVisibility(View.INVISIBLE);
                pointIv.setVisibility(View.VISIBLE);
            }

            //当前的关键点的点击事件，定制化
            pointIv.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 28796, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    int pos;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录开始的时候坐标
                            L.i("tag5", "pointIv ACTION_DOWN");

                            x = event.getX();
                            Long upTime = System.currentTimeMillis();
                            mTime = upTime;
                            //当前的关键点的子试图
                            int[] location = new int[2];
                            mThumb.getLocationInWindow(location);
                            int[] locationPoint = new int[2];
                            pointIv.getLocationInWindow(locationPoint);
                            // The thumb span is location[0] to location[0]+thumb width, and the
                            // marker span is locationPoint[0] to locationPoint[0] plus its width.
                            // They are disjoint when either one ends before the other starts.
                            if (mThumb.getWidth() + location[0] < locationPoint[0]
                                    || location[0] > locationPoint[0] + v.getWidth()) {
                                L.i("tag5", "点触摸事件给mThumb");
                                return true;
                            }
                            // 与拖拽图标重叠时不消费事件
                            return false;
                        case MotionEvent.ACTION_UP:
                            //弹窗
                            if (Math.abs(x - event.getX()) <= DensityUtil.dpToPx(12)
                                    && System.currentTimeMillis() - mTime < 500) {
                                pos = PlayerHelper.getSideRegion(pointIv, getParentWidth());
                                L.i("tag5", "pointIv ACTION_UP showKeyPoint PopupWindow");
                                showKeyPointPopupWindow(false, pointIv, item, pos, callback);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(20), LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = leftMargin - DensityUtil.dpToPx(8);
            mSeekPointLayout.addView(keyPointView, layoutParams);
        }
        mIsInit = true;
    }

    /**
     * One pair of fields shared by the touch listeners of all markers; a new DOWN on any marker
     * overwrites them.
     */
    float x;
    long mTime;

    //pointVIew:关键点的Icon
    public void showKeyPointPopupWindow(final boolean isLock, View pointView, final AiInteractItem item, int side, final Callback<AiInteractItem> callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLock ? (byte) 1 : (byte) 0), pointView, item, new Integer(side), callback}, this, changeQuickRedirect, false, 28780, new Class[]{Boolean.TYPE, View.class, AiInteractItem.class, Integer.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mKeyPointPop != null && mKeyPointPop.isShowing() && clickedInteractItem != null && clickedInteractItem.interactId == item.interactId) {
            mKeyPointPop.dismiss();
            if (isLock) {
                ToastUtil.show("当前环节未解锁");
            } else {
                callback.callback(item);
            }
            return;
        }
        clickedInteractItem = item;

        View popupWindowView = View.inflate(getContext(), R.layout.ai_seek_point_pop_window, null);
        View popWindowBg = popupWindowView.findViewById(R.id.ai_interact_keypoint_pop_ll);
        TextView popupText = (TextView) popupWindowView.findViewById(R.id.ai_interact_keypoint_pop_text);
        ImageView arrow = (ImageView) popupWindowView.findViewById(R.id.ai_interact_keypoint_arrow_iv);
        TextView windowStatus = (TextView) popupWindowView.findViewById(R.id.ai_keypoint_pop_status_text);
        ImageView windowStatusIcon = (ImageView) popupWindowView.findViewById(R.id.ai_pop_window_status_icon);

        popupText.setText("互动题:" + item.text);
        if (isLock) {
            arrow.setVisibility(View.VISIBLE);
            windowStatus.setTextColor(Color.parseColor("#80FFFFFF"));
            windowStatusIcon.setImageResource(R.drawable.ai_bx_keypoint_icon);
        } else {
            arrow.setVisibility(View.GONE);
            windowStatus.setTextColor(Color.parseColor("#1E7DFF"));
            windowStatusIcon.setImageResource(R.drawable.ai_kk_keypoint_icon);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) popupText.getLayoutParams();
            textLayoutParams.leftMargin = DensityUtil.dpToPx(12);
            popupText.setLayoutParams(textLayoutParams);
        }

        //气泡展现的样式
        if (side == 1) {
            popWindowBg.setBackground(mContext.getResources().getDrawable(R.drawable.ai_bg_keypoint_pop_window_left));
        } else if (side == 2) {
            popWindowBg.setBackground(mContext.getResources().getDrawable(R.drawable.ai_bg_keypoint_pop_window_right));
        }

        if (mKeyPointPop != null) {
            mKeyPointPop.dismiss();
        }
        String popStr = "互动题: " + item.text;
        //气泡内容的最大宽度
        popupText.setMaxEms(PlayerHelper.formatTime((int) item.startTime).length() + 15);
        popupText.setText(popStr);

        mKeyPointPop = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured so that the delayed close below affects only this popup and not one opened
        // later.
        final PopupWindow shownPop = mKeyPointPop;
        popupWindowView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28797, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 点击手动
                if (mKeyPointPop != null) {
                    mKeyPointPop.dismiss();
                }
                clickedInteractItem = null;
                if (isLock) {
                    ToastUtil.show("当前环节未解锁");
                } else {
                    callback.callback(item);
                }
            }
        });

        // 气泡显示5S后自动关闭
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28798, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mKeyPointPop != shownPop) {
                    return;
                }
                if (mKeyPointPop != null) {
                    mKeyPointPop.dismiss();
                }
                clickedInteractItem = null;
            }
        }, 5000);

        int[] location = PlayerHelper.locatePopup(pointView, popupWindowView, side, isLock);
        // With gravity 0 (no gravity), PopupWindow treats the computed offsets as coming from the
        // window's top-left.
        mKeyPointPop.showAtLocation(pointView, 0, location[0], location[1]);
    }

    /**
     * Item of the popup now showing. It is cleared when the popup is closed by its click or by the
     * timeout, and it enables the second-tap action in showKeyPointPopupWindow.
     */
    private AiInteractItem clickedInteractItem;
    private PopupWindow mKeyPointPop;
    /**
     * Cached on first use; 0 means not read yet, so a cover that measures 0 wide is read again on
     * the next call.
     */
    private int coverViewWidth = 0;
    private int coverViewLeft = 0;
    //右滑动过程中只支持右边动，不支持往左边
    private int maxLeftMargin = 0;

    /**
     * Moves the thumb image to the current fraction, held at the clock progress when that is
     * positive. Example: container 600, thumb 24, fraction 0.5 gives left 288. It updates both the
     * layout params and the current layout, so the next layout pass keeps the position.
     */
    public void setThumbPos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28781, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        float localProgress = mSeekBar.getClockProgressFloat();
        float currentEndProgress = localProgress > 0 && mCurrentEndProgress > localProgress ? localProgress : mCurrentEndProgress;
        int thumbContainer = mThumbContainer.getWidth();
        // Before the container has a width, the view's own width is used.
        if (thumbContainer == 0) {
            thumbContainer = getWidth();
        }
        int thumbSize = mThumb.getWidth();
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mThumb.getLayoutParams();
        int left = (int) ((thumbContainer - thumbSize) * currentEndProgress);
        layoutParams.leftMargin = left;
        mThumb.layout(left, mThumb.getTop(), left + thumbSize, mThumb.getBottom());
    }

    /**
     * 根据时间百分比计算覆盖的leftMargin
     */
    public void changeCoverLeftMargin(float ratio) {
        if (PatchProxy.proxy(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 28782, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBarCoverView.getVisibility() == View.GONE) {
            return;
        }
        if (coverViewWidth == 0) {
            coverViewWidth = mSeekBarCoverView.getWidth();
        }

        if (coverViewLeft == 0) {
            coverViewLeft = DensityUtil.dpToPx(22);
        }

        float currentEndWidth = 1.0f * coverViewWidth * ratio;
        int currentLeft = (int) (coverViewLeft + currentEndWidth);

        FrameLayout.LayoutParams layoutParams = (LayoutParams) mSeekBarCoverView.getLayoutParams();

        int leftMargin = layoutParams.leftMargin;
        //只能往右边
        if (leftMargin > maxLeftMargin) {
            maxLeftMargin = leftMargin;
        }
        if (currentLeft > maxLeftMargin) {
            maxLeftMargin = currentLeft;
        }
        layoutParams.leftMargin = maxLeftMargin;
        mSeekBarCoverView.setLayoutParams(layoutParams);
    }

    /**
     * Ignored while dragging, so playback updates do not pull the bar away from the user's finger.
     */
    public void setCurrentProgress(int pro) {
        if (PatchProxy.proxy(new Object[]{new Integer(pro)}, this, changeQuickRedirect, false, 28783, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null && !isDragState) {
            mSeekBar.setProgress(pro);
            mCurrentEndProgress = 1.0f * pro / MAX_SEEK_BAR_PROGRESS;
            setThumbPos();
        }
    }

    public void setCurrentCacheProgress(int cacheProgress) {
        if (PatchProxy.proxy(new Object[]{new Integer(cacheProgress)}, this, changeQuickRedirect, false, 28784, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null && !isDragState) {
            mSeekBar.setSecondaryProgress(cacheProgress);
        }
    }

    /**
     * Set when a drag is stopped at the lock; dragUpAndSeek then seeks to clockProgressTime
     * instead of the dragged time.
     */
    private boolean isShouldUseClockTime = false;

    /**
     * pix is a fraction of the track; a positive value moves left. Example: progress 400 and pix
     * 0.05 give 350. When a lock exists, the result is capped at its permille, and a bar that is
     * already past the lock jumps back to it.
     */
    public void setSeekBarProgressAndPreventClockTime(float pix) {
        if (PatchProxy.proxy(new Object[]{new Float(pix)}, this, changeQuickRedirect, false, 28785, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        isDragState = true;
        // 被拦截的时候，需要显示
        if (clockProgressTime > -1 && PlayerHelper.permilleToMs(mSeekBar.getProgress()) > clockProgressTime) {
            isShouldUseClockTime = true;
            mSeekBar.setProgress(PlayerHelper.toPermille(clockProgressTime));
            L.i("", PlayerHelper.permilleToMs(mSeekBar.getProgress()) + "滑动拦截" + clockProgressTime);
            return;
        } else {
            isShouldUseClockTime = false;
        }

        // With no lock, 1000 serves as the cap, but the cap is only applied when clockProgressTime
        // is greater than -1.
        int preventPermille = 1000;
        if (clockProgressTime > -1) {
            preventPermille = PlayerHelper.toPermille(clockProgressTime);
        }
        int seekPermille = mSeekBar.getProgress() - (int) (pix * 1000);
        if (clockProgressTime > -1 && seekPermille > preventPermille) {
            L.i("", "滑动拦截,设置当前允许最大Progress= " + preventPermille);
            mSeekBar.setProgress(preventPermille);
        } else {
            mSeekBar.setProgress(seekPermille);
        }
        setThumbState(true);
    }

    /**
     * Ends a drag. If the drag hit the lock, it seeks to the lock time; otherwise it unmutes and
     * seeks to snapToLockedTime(time). In both cases it resets the interaction, reports whole
     * seconds (for example 125400 ms gives 125), and clears the drag flags.
     */
    public void dragUpAndSeek(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 28786, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        L.i("", "dragUp time= " + time + " isUseClockTime= " + isShouldUseClockTime);
        PlayerControl playerService = PlayerHelper.getPlayerService();
        if (isShouldUseClockTime) {
            playerService.seekTo(clockProgressTime);
            AiInteractManager.resetInteract();
            ProgressTrackManager.getInstance().reportProgress((int) (clockProgressTime / 1000));
        } else {
            playerService.setMuted(false);
            long pointTime = PlayerHelper.snapToLockedTime(time);
            L.i("", "drag threshold time= " + pointTime);
            playerService.seekTo(pointTime);
            AiInteractManager.resetInteract();
            ProgressTrackManager.getInstance().reportProgress((int) (pointTime / 1000));
        }
        isShouldUseClockTime = false;
        // 拖动结束了把isDragState改为false
        isDragState = false;
        setThumbState(false);
    }

    /**
     * Uses the parent's width when there is a parent and the screen width otherwise; the popup
     * side choice is based on this.
     */
    private int getParentWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28787, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int v = DensityUtil.getScreenWidth();
        ViewParent parent = getParent();
        if (parent != null) v = ((View) parent).getWidth();
        return v;
    }

    // 拖动图标是否响应的
    public boolean getDragState() {
        return isDragState;
    }

    public void setSeekBarCallBack(SeekBarListener seekBarWrapperCallBack) {
        this.seekBarWrapperCallBack = seekBarWrapperCallBack;
    }

    /**
     * Receives progress changes, including the ones setProgress makes while dragging, and the
     * start and stop of touch tracking on the bar.
     */
    public interface SeekBarListener {
        void onProgressChanged2(int p);

        void onSeekStart();

        void onSeekStop();
    }

}
