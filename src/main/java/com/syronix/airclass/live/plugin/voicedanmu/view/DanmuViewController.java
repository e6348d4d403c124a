/*
 * Shows short text items with avatars as scrolling bubble danmaku on a DanmakuView owned by a
 * live-class activity. The constructor sizes avatars and calls initDanmaku, which configures a
 * DanmakuContext, installs DanmuAdapter as the view-based renderer and prepares the view with a
 * parser that yields nothing; DanmuCallback starts playback once preparation completes. addDanmu
 * builds each item, spaces filtered items apart in time, and tags the item with a DanmuData
 * carrying its text, avatar URL and, later, the loaded avatar Drawable. The adapter inflates
 * DanmuViewHolder rows, styles them by priority and fetches avatars; resume, pause and release
 * pass the plugin lifecycle on to the view.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.LivePluginBase;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.danmu.controller.DrawHandler;
import com.dradenor.yike.danmu.controller.IDanmakuView;
import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;
import com.dradenor.yike.danmu.danmaku.model.IDanmakus;
import com.dradenor.yike.danmu.danmaku.model.impl.AndroidDisplayer;
import com.dradenor.yike.danmu.danmaku.model.impl.DanmakuContext;
import com.dradenor.yike.danmu.danmaku.model.impl.Danmakus;
import com.dradenor.yike.danmu.danmaku.model.impl.ViewCacheStuffer;
import com.dradenor.yike.danmu.danmaku.parser.BaseDanmakuParser;
import com.dradenor.yike.danmu.widget.DanmakuView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DanmuViewController extends LivePluginBase {
    /**
     * Every method here first calls PatchProxy.proxy with this static field; when the returned
     * result reports isSupported, the method returns early (with proxy.result where a value is
     * expected) and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("DanmuView", true);


    private LiveBaseActivity activity;

    private DanmakuContext danmakuContext;
    private BaseDanmakuParser parser;
    private DanmakuView danmakuView;
    private int avatarSize;
    /**
     * Scheduled time of the most recent item, on the view's clock; addDanmu reads and advances it
     * to enforce the minimum gap below.
     */
    private long lastDanmuTime = 0;
    private long minIntervalMs = 800;

    /**
     * Both start at zero and receive their pixel values only at the end of initDanmaku; addDanmu
     * reads cornerRadius and bindViewHolder reads strokeWidth.
     */
    private int strokeWidth = 0;
    private int cornerRadius = 0;

    public DanmuViewController(DanmakuView danmakuView, LiveBaseActivity activity) {
        this.danmakuView = danmakuView;
        this.activity = activity;
        // Converts 20dp to pixels, e.g. 60 at a density of 3. This must run before initDanmaku,
        // because the DanmuAdapter built there reads avatarSize in its avatarOptions field
        // initializer.
        avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        initDanmaku();
    }

    private void initDanmaku() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Key 1 matches the type passed to createDanmaku(1) in addDanmu, so at most 3 lines of
        // these items are laid out at once.
        maxLinesPair.put(1, 3); // 最多显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setMaximumLines(maxLinesPair);
        danmakuContext.preventOverlapping(overlappingEnablePair);

        // DanmuAdapter draws each item from an inflated view rather than plain text; the items
        // scroll 1.8 times the base speed and their text is scaled by 1.2.
        danmakuContext.setCacheStuffer(new DanmuAdapter(), null)
                .setScrollSpeedFactor(1.8f)
                .setScaleTextSize(1.2f);

        // With no view, no parser is created and nothing is prepared, yet addDanmu still returns
        // early because it checks danmakuView for null.
        if (danmakuView != null) {
            // The parser always returns an empty Danmakus, so the view begins with no items and
            // every item arrives through addDanmu.
            parser = new BaseDanmakuParser() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public IDanmakus parse() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19915, new Class[0], IDanmakus.class);
                    if (proxy.isSupported) {
                        return (IDanmakus) proxy.result;
                    }
                    return new Danmakus();
                }
            };

            danmakuView.setCallback(new DanmuCallback());
            // Preparation completes asynchronously; playback begins only when
            // DanmuCallback.prepared calls start.
            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }

        strokeWidth = DensityUtil.dp2px(1F);
        cornerRadius = DensityUtil.sp2px(12F);

    }

    /**
     * isFilter selects both the item's look and its timing: filtered items get priority 0 and are
     * spaced in time, while the rest get priority 120, are shown almost at once, and are drawn in
     * the highlighted style.
     */
    public void addDanmu(boolean isFilter, final String text, String avatarUrl) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFilter ? (byte) 1 : (byte) 0), text, avatarUrl}, this, changeQuickRedirect, false, 19911, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing context or view, for instance after release, or empty text drops the item
        // after a warning.
        if (danmakuContext == null || danmakuView == null || StringUtils.isEmpty(text)) {
            logger.w("DanmuView ", "addDanmaKuShowTextAndImage mContext is null ");
            return;
        }
        logger.d("DanmuView ", "添加弹幕 text [ " + text + " ] avatar [ " + avatarUrl + " ] " + "isFilter [ " + isFilter + " ]");
        BaseDanmaku danmaku = danmakuContext.
                danmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        danmaku.text = text;
        // 0x0078 is 120; bindViewHolder checks only whether priority is non-zero to pick the green
        // highlighted style over the grey and white one.
        danmaku.priority = (byte) (isFilter ? 0 : 0x0078);

        danmaku.isLive = false;
        // 与上一条弹幕至少间隔 minIntervalMs 毫秒
        long delay = danmakuView.getCurrentTime();
        if (delay - lastDanmuTime < minIntervalMs) {
            delay = lastDanmuTime + minIntervalMs;
        }
        lastDanmuTime = delay;
        // Only filtered items use the spaced delay; other items are placed 10ms after the current
        // time. lastDanmuTime has already been advanced at this point in both cases, so later
        // filtered items are still spaced from it.
        danmaku.setTime(!isFilter ? (danmakuView.getCurrentTime() + 10) : delay);
        danmaku.padding = cornerRadius;

        // The tag is how the adapter methods find the text, the avatar URL and the loaded avatar
        // for this item; clearItem removes it again.
        DanmuData danmuData = new DanmuData(text, avatarUrl, danmaku);
        danmaku.setTag(danmuData);

        // Zero is fully transparent ARGB; the visible colours come from the spans that
        // bindViewHolder applies to the holder's TextView.
        danmaku.textColor = 0;
        danmaku.textShadowColor = 0;

        danmakuView.addDanmaku(danmaku);
        logger.d("DanmuView ", "isShown = " + danmakuView.isShown() +
                "isPaused = " + danmakuView.isPaused() +
                "isPrepared = " + danmakuView.isPrepared() +
                "isViewReady = " + danmakuView.isViewReady());
    }

    /**
     * Per-item payload stored in the item's tag. The view is held through a WeakReference so that
     * this payload does not keep the DanmakuView reachable.
     */
    public static class DanmuData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<IDanmakuView> viewRef;
        private Drawable drawable;
        private BaseDanmaku danmaku;
        public String text;
        public String avatarUrl;

        public DanmuData(String text, String avatarUrl, BaseDanmaku danmaku) {
            this.text = text;
            this.avatarUrl = avatarUrl;
            this.danmaku = danmaku;
        }

        public void setViewRef(IDanmakuView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19917, new Class[]{IDanmakuView.class}, Void.TYPE).isSupported) {
                return;
            }
            viewRef = new WeakReference<>(view);
        }

        /**
         * Stores the avatar, or null from clearItem, and asks the view to invalidate this item so
         * it is redrawn with the new image. If no view was registered, or it has been collected,
         * the drawable is only stored. When the body runs it returns true in every case.
         */
        public boolean setDrawable(Drawable drawable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 19918, new Class[]{Drawable.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            this.drawable = drawable;
            if (viewRef != null) {
                IDanmakuView v = viewRef.get();
                if (v != null) {
                    v.invalidateDanmaku(danmaku, true);
                }
                return true;
            }
            return true;
        }
    }

    /**
     * View-based renderer for the danmaku engine: it creates holders, fills them for each item,
     * loads avatars and clears per-item state. It is an inner class because it reads activity,
     * avatarSize, strokeWidth and danmakuView from the controller.
     */
    public class DanmuAdapter extends ViewCacheStuffer<DanmuViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Glide options that crop the avatar to a circle at avatarSize pixels; the same size is
         * passed to submit in loadAvatar.
         */
        RequestOptions avatarOptions = RequestOptions.circleCropTransform().override(avatarSize);

        private DanmuAdapter() {
        }

        @Override
        public DanmuViewHolder createViewHolder(int type) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 19919, new Class[]{Integer.TYPE}, DanmuViewHolder.class);
            if (proxy.isSupported) {
                return (DanmuViewHolder) proxy.result;
            }
            // 2131559688: 弹幕条目布局
            return new DanmuViewHolder(View.inflate(activity, 2131559688, null));
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, TextPaint textPaint, boolean fromWorkerThread) {
            if (PatchProxy.proxy(new Object[]{danmaku, textPaint, new Byte(fromWorkerThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19920, new Class[]{BaseDanmaku.class, TextPaint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.prepareDrawing(danmaku, textPaint, fromWorkerThread);
        }

        @Override
        public void bindViewHolder(int position, DanmuViewHolder viewHolder, BaseDanmaku data, AndroidDisplayer.DisplayerConfig drawingInfo, TextPaint paint) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), viewHolder, data, drawingInfo, paint}, this, changeQuickRedirect, false, 19921, new Class[]{Integer.TYPE, DanmuViewHolder.class, BaseDanmaku.class, AndroidDisplayer.DisplayerConfig.class, TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            if (activity == null) {
                logger.w("DanmuView ", "MyViewHolder onBindViewHolder data is null  [ " + data.text + " ]");
                return;
            }
            if (viewHolder == null) {
                return;
            }
            try {
                SpannableString spannableString = new SpannableString(data.text);
                int endIndex = data.text.toString().indexOf("：");

                if (data.priority != 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2DCCA2")), 0,
                            data.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), endIndex + 1,
                            data.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B3B3B3"));
                    spannableString.setSpan(colorSpan, 0, endIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), endIndex + 1,
                            data.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), endIndex + 1,
                            data.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.textView.setText(spannableString);
                if (viewHolder.bubble != null) {
                    // Assumes the bubble's background is a GradientDrawable; any exception in this
                    // block is logged by the catch below and is not rethrown.
                    GradientDrawable gd = (GradientDrawable) viewHolder.bubble.getBackground();
                    if (data.priority != 0) {
                        gd.setStroke(strokeWidth, activity.getResources().getColor(2131100205));
                        gd.setColor(Color.parseColor("#444444"));
                    } else {
                        gd.setStroke(0, activity.getResources().getColor(2131100206));
                        gd.setColor(Color.parseColor("#595959"));
                    }
                    viewHolder.bubble.setBackground(gd);
                }

                // The avatar appears only after loadAvatar has delivered a drawable through
                // setDrawable; until then, or after clearItem, the default image is shown.
                DanmuData danmuData = (DanmuData) data.tag;
                Drawable icon = danmuData != null ? danmuData.drawable : null;
                if (icon != null) {
                    viewHolder.avatarView.setImageDrawable(icon);
                } else {
                    // 2131234487: 默认头像
                    viewHolder.avatarView.setImageResource(2131234487);
                }
            } catch (Exception e) {
                logger.e("DanmuView ", "MyViewHolder bind error3 [ " + Log.getStackTraceString(e) + " ]");
            }
        }

        @Override
        public void clearItem(BaseDanmaku data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19922, new Class[]{BaseDanmaku.class}, Void.TYPE).isSupported) {
                return;
            }
            DanmuData danmuData = (DanmuData) data.tag;
            if (danmuData != null) {
                danmuData.setDrawable((Drawable) null);
            }
            data.setTag((Object) null);
        }

        @Override
        public void loadAvatar(BaseDanmaku data, boolean async) {
            if (PatchProxy.proxy(new Object[]{data, new Byte(async ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19923, new Class[]{BaseDanmaku.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            DanmuData danmuData = (DanmuData) data.tag;
            if (danmuData == null) {
                return;
            }
            danmuData.setViewRef(danmakuView);
            if (danmuData.avatarUrl == null || StringUtils.isEmpty(danmuData.avatarUrl)) {
                return;
            }
            activity.postToHandler(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19926, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (ActivityUtils.isDestroyed(activity)) {
                        return;
                    }
                    try {
                        // Returning true from onResourceReady tells Glide that the listener has
                        // consumed the result; returning false from onLoadFailed leaves Glide's
                        // normal failure handling in place, and the default avatar stays.
                        // Exceptions thrown while starting the load are ignored.
                        ImageLoader.with(activity).load(danmuData.avatarUrl).listener(new RequestListener<Drawable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19927, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                                if (proxy.isSupported) {
                                    return ((Boolean) proxy.result).booleanValue();
                                }
                                if (drawable != null) {
                                    danmuData.setDrawable(drawable);
                                }
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(avatarOptions).submit(avatarSize, avatarSize);
                    } catch (Exception e) {
                    }
                }
            });
        }


    }

    /**
     * The view IDs looked up here must exist in the inflated row layout; bubble is allowed to be
     * null and is checked before use, while textView and avatarView are used without a check.
     */
    public static class DanmuViewHolder extends ViewCacheStuffer.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView textView;
        private final RoundRecyclingImageView avatarView;
        private LinearLayout bubble;

        public DanmuViewHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(com.syronix.youxue.R.id.bubble_layout);
            avatarView = itemView.findViewById(com.syronix.youxue.R.id.icon);
            textView = itemView.findViewById(androidx.constraintlayout.widget.R.id.text);
        }

        @Override
        public void measure(int widthSpec, int heightSpec) {
            if (PatchProxy.proxy(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 19929, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            try {
                super.measure(widthSpec, heightSpec);
            } catch (Exception e) {
                logger.e("DanmuView ", "MyViewHolder super.measure Exception : " + e.getMessage());
            }
        }

        @Override
        public void layout(int l, int t, int r, int b) {
            if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 19930, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            try {
                super.layout(l, t, r, b);
            } catch (Exception e) {
                logger.e("DanmuView ", "MyViewHolder super.layout error [ e: " + Log.getStackTraceString(e) + " ]");
            }
        }

        @Override
        public void draw(Canvas canvas, AndroidDisplayer.DisplayerConfig drawingInfo) {
            if (PatchProxy.proxy(new Object[]{canvas, drawingInfo}, this, changeQuickRedirect, false, 19931, new Class[]{Canvas.class, AndroidDisplayer.DisplayerConfig.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                super.draw(canvas, drawingInfo);
            } catch (Exception e) {
                logger.e("DanmuView ", "MyViewHolder super draw error [ e: " + Log.getStackTraceString(e) + " ]");
            }
        }
    }

    public class DanmuCallback implements DrawHandler.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DanmuCallback() {
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        /**
         * Called once preparation started in initDanmaku has finished; the null check covers a
         * release that ran in between.
         */
        @Override
        public void prepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19916, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (danmakuView != null) {
                danmakuView.start();
            }
        }

        @Override
        public void drawingFinished() {
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resumes only a view that is both prepared and paused, so a resume that arrives before
        // preparation leaves start to prepared.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the field after releasing the view makes any later addDanmu, pause or resume
        // call return without touching it.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }
}
