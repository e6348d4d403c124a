/*
 * Shows voice-recognized comment bubbles using one of two renderers: a scrolling danmaku library
 * view, or a BarrageView driven by its own adapter. Each constructor computes the bubble color and
 * a 20dp avatar size, then builds the library context, parser and callbacks, and finally picks the
 * renderer from the device's manufacturer string and Android version, hiding the other view.
 * addDanmu sends each message to whichever renderer is active. On the library path, every danmaku
 * carries a DanmuContent tag that DanmuAdapter reads to measure, bind and load the avatar.
 * Lifecycle callbacks pause, resume and release the views.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.danmu.controller.DrawHandler;
import com.dradenor.yike.danmu.controller.IDanmakuView;
import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;
import com.dradenor.yike.danmu.danmaku.model.IDanmakus;
import com.dradenor.yike.danmu.danmaku.model.android.AndroidDisplayer;
import com.dradenor.yike.danmu.danmaku.model.android.DanmakuContext;
import com.dradenor.yike.danmu.danmaku.model.android.Danmakus;
import com.dradenor.yike.danmu.danmaku.model.android.ViewCacheStuffer;
import com.dradenor.yike.danmu.danmaku.parser.BaseDanmakuParser;
import com.dradenor.yike.danmu.widget.DanmakuView;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginLifecycle;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.VoiceDanmuRecognizer;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu.BarrageAdapter;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu.BarrageItem;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu.BarrageItemHolder;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu.BarrageView;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * @description: 语音弹幕组件
 */
public class VoiceDanmuView extends PluginLifecycle {
    /**
     * Redirect hook shared by this class's methods: when PatchProxy reports a call as supported,
     * that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the Activity used for resources, display metrics, inflation and avatar loading. It
     * is cleared in onDestroy, and later adapter calls check it for null.
     */
    private VoiceDanmuRecognizer host;

    private DanmakuView danmakuView; // 弹幕视图
    private BarrageView barrageView;

    private BaseDanmakuParser parserFactory; // 弹幕解析器
    private DanmakuContext danmakuContext;  // 弹幕上下文

    /**
     * Scheduled time of the previous library danmaku, kept on the same clock as
     * danmakuView.getCurrentTime(). addDanmu pushes new items forward from it.
     */
    private long lastDanmuTime = 0; // 上一条弹幕的发射时间
    /**
     * Minimum gap, on the danmaku clock, between successive scheduled items in addDanmu.
     */
    private long minDanmuInterval = 800; // 弹幕最小间隔时间
    private int marginSmall = 0; // 小间距
    private int marginLarge = 0; // 大间距

    /**
     * Created only when the barrage path is chosen, so it stays null on the library path. addDanmu
     * uses it only after shouldUseBarrage() returns true.
     */
    private BarrageAdapter<BarrageItem> barrageAdapter;

    /**
     * Stays false until initBarrage runs, which makes shouldUseBarrage() false during any earlier
     * call.
     */
    private boolean barrageInitialized = false; // 标记是否已初始化判断逻辑
    /**
     * Holds isBrandSupported() as computed once in initBarrage, so later checks never query Build
     * again.
     */
    private boolean brandSupported = false;  // 缓存判断结果

    /**
     * Background for items whose priority is non-zero; bindHolder uses a different color resource
     * when priority is 0.
     */
    private int bubbleColor; //弹幕气泡颜色
    private int avatarSize;//弹幕头像大小

    /**
     * avatarSize must be set before initDanmaku runs, because the DanmuAdapter created there reads
     * it in its avatarRequest field initializer.
     */
    public VoiceDanmuView(DanmakuView danmakuView, BarrageView barrageView,VoiceDanmuRecognizer host){
        this.danmakuView = danmakuView;
        this.barrageView = barrageView;
        this.host = host;
        bubbleColor = host.activity.getResources().getColor(2131100437);
        avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, host.activity.getResources().getDisplayMetrics());
        initDanmaku();//弹幕初始化
    }

    /**
     * Same as the first constructor, except the caller supplies the bubble color instead of it
     * being read from resources.
     */
    public VoiceDanmuView(DanmakuView danmakuView, BarrageView barrageView,VoiceDanmuRecognizer host,int color){
        this.danmakuView = danmakuView;
        this.barrageView = barrageView;
        this.host = host;
        bubbleColor = color;
        avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, host.activity.getResources().getDisplayMetrics());

        initDanmaku();//弹幕初始化
    }
    /**
     * 初始化弹幕参数
     */
    private void initDanmaku() {
        // Redirect gate: if it handles the call, neither renderer is set up and both marginSmall
        // and marginLarge stay 0.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Key 1 is the type created in addDanmu, so at most three rows of those items are on
        // screen.
        maxLinesPair.put(1, 3); // 滚动弹幕最大显示3行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.create();

        // 获取屏幕刷新率，设置最小刷新间隔
        float mRefreshRate = host.activity.getWindowManager().getDefaultDisplay().getRefreshRate();
        // Frame interval in milliseconds, truncated by the int cast: a 60 Hz display gives 1000/60
        // = 16, and a 120 Hz display gives 8.
        int minInterval = (int)(1000 / mRefreshRate);
        danmakuContext.setFrameUpdateRate(minInterval);

        danmakuContext.setMaximumLines(maxLinesPair); // 设置最大显示行数
        danmakuContext.preventOverlapping(overlappingEnablePair); // 设置防弹幕重叠
        // DanmuAdapter takes over measuring and drawing each item, so items are drawn from an
        // inflated layout rather than as plain text.
        danmakuContext.setCacheStuffer(new DanmuAdapter(host.activity), null)
                .setScrollSpeedFactor(1.5f) // 设置滚动弹幕速度
                .setScaleTextSize(1.2f);

        // The parser yields an empty Danmakus, so the view starts with nothing, and every item
        // comes later from addDanmu.
        parserFactory = new BaseDanmakuParser() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IDanmakus parse() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47112, new Class[0], IDanmakus.class);
                if (result.isSupported) {
                    return (IDanmakus) result.result;
                }
                return new Danmakus();
            }
        };

        // When danmakuView is null, no callbacks are set and prepare is never called. The view
        // then never reaches prepared(), and onStart/onStop2 do nothing.
        if (danmakuView != null) {
            danmakuView.setCallback(new DanmakuStateListener());
            danmakuView.setOnDanmakuClickListener(new DanmakuClickListener());
            // Preparation is completed asynchronously through DanmakuStateListener.prepared(),
            // which is what calls start().
            danmakuView.prepare(parserFactory, danmakuContext);
            danmakuView.showFPS(false); // 不显示 FPS 帧率
            danmakuView.enableDanmakuDrawingCache(true); // 启用绘图缓存
        }
        // Converted to pixels here; only marginLarge is applied to items in addDanmu.
        marginSmall = DensityUtil.dp2px(1f);
        marginLarge = DensityUtil.dp2px(10f);

        // Runs last, so the library setup above is always done even when the barrage renderer ends
        // up being chosen.
        initBarrage();
    }
    private void initBarrage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads PlayerConfig2 only when its configJson has not been populated yet.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        // Must be set before the shouldUseBarrage() calls below, since that method returns false
        // while the flag is false.
        barrageInitialized = true;
        brandSupported = isBrandSupported();
        // Exactly one of the two views is left visible; danmakuView is dereferenced here without a
        // null check.
        if (shouldUseBarrage()) {
            danmakuView.setVisibility(View.GONE);
            barrageView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.setVisibility(View.VISIBLE);
            barrageView.setVisibility(View.GONE);
        }

        // On the library path, setup stops here and barrageAdapter stays null.
        if (!shouldUseBarrage()) {
            LogcatHelper.e("用老弹幕库方案");
            return;
        }

        boolean isPad = DensityUtil.isPad(host.activity);
        LogcatHelper.e("isPad== " + isPad);

        // Tablets get a shorter interval (500 vs 700) and a lower first speed value (270 vs 350);
        // the other arguments are the same for both.
        BarrageView.Options options = new BarrageView.Options()
                .setGravity(1)
                .setInterval(isPad ? 500L : 700L)
                .setSpeed(isPad ? 270 : 350, 30)
                .setMode(1)
                .setClickable(false);
        barrageView.setOptions(options);

        // Every item uses one layout id, and holders are built by BarrageItemHolder bound to the
        // host Activity.
        barrageAdapter = new BarrageAdapter<BarrageItem>(host.activity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLayoutId(BarrageItem item) {
                return 2131559923;
            }

            @Override
            public BarrageAdapter.BarrageViewHolder<BarrageItem> createViewHolder(View itemView, int viewType) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, new Integer(viewType)}, this, changeQuickRedirect, false, 47113, new Class[]{View.class, Integer.TYPE}, BarrageAdapter.BarrageViewHolder.class);
                if (result.isSupported) {
                    return (BarrageAdapter.BarrageViewHolder<BarrageItem>) result.result;
                }
                return new BarrageItemHolder(itemView,host.activity);
            }
        };

        barrageView.setAdapter(barrageAdapter);
    }
    /**
     * True only after initBarrage has run, while barrageView is non-null and the device check
     * passed. Because onDestroy nulls barrageView, it turns false after teardown.
     */
    private boolean shouldUseBarrage() {
        return barrageInitialized && barrageView != null && brandSupported;
    }

    /**
     * Compares Build.BRAND against three manufacturer strings. The first two must match exactly
     * and need Android 12 (API 31, S) or newer; the third is matched ignoring case and needs API
     * 33. For example, the first string on API 30 returns false. Any other brand, or a null brand,
     * returns false.
     */
    private boolean isBrandSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47106, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            String brand = Build.BRAND;
            if (brand == null) return false;
            if ("HONOR".equals(brand) || "HUAWEI".equals(brand)) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
            } else if ("vivo".equalsIgnoreCase(brand)) {
                return Build.VERSION.SDK_INT >= 33;
            }
            return false;
        }
    }
    /***
     *  添加弹幕
     */
    public void addDanmu(boolean isRemoveDanmu, String text, String imageUrl, int movingColor) {
        // isRemoveDanmu decides both the priority (0 when true, 120 when false) and which time
        // value is used for scheduling.
        if (PatchProxy.proxy(new Object[]{new Byte(isRemoveDanmu ? (byte) 1 : (byte) 0), text, imageUrl, new Integer(movingColor)}, this, changeQuickRedirect, false, 47108, new Class[]{Boolean.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // On the barrage path, the item goes straight to the adapter with the inverted flag
            // and bubbleColor. The empty-text and context checks below apply only to the library
            // path.
            if (shouldUseBarrage()) {
                BarrageItem item = new BarrageItem(text, imageUrl, movingColor, !isRemoveDanmu,bubbleColor);
                barrageAdapter.addItem(item);
                LogcatHelper.e("DanmuView 采用自研弹幕库方案 ");
                return;
            }

            if (danmakuContext == null || StringUtils.isEmpty(text)) {
                LogcatHelper.e("DanmuView addDanmaKuShowTextAndImage mContext is null ");
                return;
            }
            LogcatHelper.e("DanmuView 添加弹幕 text [ " + text + " ] avatar [ " + imageUrl + " ] isFilter [ " + isRemoveDanmu + " ]");

            // Type 1 is the same type capped at three rows in initDanmaku. createDanmaku may
            // return null, in which case nothing is added.
            BaseDanmaku danmaku = danmakuContext.danmakuFactory.createDanmaku(1);
            if (danmaku != null && danmakuView != null) {
                danmaku.text = text;
                // Priority 0 marks items built with isRemoveDanmu, and bindHolder reads it to
                // choose the bubble background.
                danmaku.priority = (byte) (isRemoveDanmu ? 0 : 120);
                danmaku.isLive = false;
                danmaku.padding = 10;

                // Spacing example: current time 5000, last 4500. The gap is 500, which is under
                // 800, so time becomes 5300, and lastDanmuTime becomes 5300 either way.
                long time = danmakuView.getCurrentTime();

                if (time - lastDanmuTime < minDanmuInterval) {
                    time = lastDanmuTime + minDanmuInterval;
                }
                lastDanmuTime = time;
                // Only isRemoveDanmu items use the spaced time. Other items are scheduled 10 after
                // the current time, such as 5010 in the example, yet they still advance
                // lastDanmuTime.
                danmaku.setTime(!isRemoveDanmu ? (danmakuView.getCurrentTime() + 10) : time);

                danmaku.margin = marginLarge;

                // 为弹幕添加上下文对象
                DanmuContent content = new DanmuContent(text, imageUrl, danmaku);
                danmaku.setTag(content);

                // A movingColor of 0 means no color was given, so the text falls back to white.
                if (movingColor != 0) {
                    danmaku.textColor = movingColor;
                } else {
                    danmaku.textColor = Color.WHITE;
                }
                danmaku.shadowColor = 0;
                danmaku.underlineColor = 0;
                if (danmakuView != null) {
                    danmakuView.addDanmaku(danmaku);
                }
            }
        } catch (Exception e) {
            LogcatHelper.e("DanmuView LBP用户拖动进度条关闭弹幕，多线程同步导致的danmakuView为null ");
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resume only after preparation has finished; before prepared(), the call is skipped.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    @Override
    public void onStop2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pauses only a prepared view, as in onStart.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After release, danmakuView is null, and adapter callbacks such as prepare then pass null
        // to setView.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        // host is cleared before the barrage check; createHolder then returns null and bindHolder
        // only logs.
        host = null;
        // barrageView is destroyed only if the barrage path was active. On the library path it is
        // kept and not nulled.
        if (shouldUseBarrage()) {
            barrageView.destroy();
            barrageView = null;
        }

    }

    /**
     * ViewCacheStuffer used by the library path. It measures each item from its DanmuContent text,
     * binds text, color, bubble and avatar into an inflated holder, starts avatar loads in
     * prepare, and drops them in releaseResource.
     */
    public class DanmuAdapter extends ViewCacheStuffer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float horizontalPadding;
        private float iconSpacing;
        private float textPadding;
        private float textSize;
        /**
         * Application context rather than the Activity, used for Glide.clear in releaseResource.
         */
        private final Context appContext;
        /**
         * Circle-cropped at avatarSize pixels. That value is read from the outer instance when
         * this adapter is constructed, so it must already be set.
         */
        RequestOptions avatarRequest = RequestOptions.circleCropTransform().override(avatarSize);

        public DanmuAdapter(Activity activity) {
            this.appContext = activity.getApplicationContext();
            this.horizontalPadding = activity.getResources().getDimension(2131165915);
            this.iconSpacing = activity.getResources().getDimension(2131165916);
            this.textPadding = activity.getResources().getDimension(2131165914);
            this.textSize = activity.getResources().getDimension(2131165917);
        }

        @Override
        public void onBindViewHolder(int viewType, ViewCacheStuffer.ViewHolder viewHolder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            if (PatchProxy.proxy(new Object[]{new Integer(viewType), viewHolder, danmaku, displayerConfig, paint}, this, changeQuickRedirect, false, 47123, new Class[]{Integer.TYPE, ViewCacheStuffer.ViewHolder.class, BaseDanmaku.class, AndroidDisplayer.DisplayerConfig.class, TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            // The holder comes from createHolder, so the cast to DanmuViewHolder holds for holders
            // this adapter created.
            bindHolder(viewType, (DanmuViewHolder) viewHolder, danmaku, displayerConfig, paint);
        }

        @Override
        public ViewCacheStuffer.ViewHolder onCreateViewHolder(int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 47124, new Class[]{Integer.TYPE}, ViewCacheStuffer.ViewHolder.class);
            if (result.isSupported) {
                return (ViewCacheStuffer.ViewHolder) result.result;
            }
            return createHolder(viewType);
        }

        public DanmuViewHolder createHolder(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47118, new Class[]{Integer.TYPE}, DanmuViewHolder.class);
            if (result.isSupported) {
                return (DanmuViewHolder) result.result;
            }
            // Returns null after onDestroy has cleared host, and no layout is inflated.
            if (host == null) {
                return null;
            }

            return new DanmuViewHolder(View.inflate(host.activity, 2131559543, null));
        }

        /**
         *  测量弹幕宽度
         */
        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            if (PatchProxy.proxy(new Object[]{danmaku, paint, new Byte(fromWorkerThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47119, new Class[]{BaseDanmaku.class, TextPaint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The base measurement runs first; for tagged items, paintWidth is then replaced with
            // this adapter's own formula.
            super.measure(danmaku, paint, fromWorkerThread);
            DanmuContent richContent = (DanmuContent) danmaku.tag;
            if (richContent != null) {
                String text = richContent.text;
                paint.setTextSize(this.textSize);
                // Width is text width plus three fixed dimensions. For example, text at 100px with
                // paddings of 8, 12 and 4 gives 124. The paint's text size is changed to textSize
                // before measuring.
                danmaku.paintWidth = paint.measureText(text) + this.textPadding + this.horizontalPadding + this.iconSpacing;

            }
        }

        /**
         *  UI绑定
         */
        public void bindHolder(int position, DanmuViewHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig drawState, TextPaint payload) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), holder, danmaku, drawState, payload}, this, changeQuickRedirect, false, 47120, new Class[]{Integer.TYPE, DanmuViewHolder.class, BaseDanmaku.class, AndroidDisplayer.DisplayerConfig.class, TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            // If host or its activity is gone, nothing is bound and only the item text is logged.
            if (host != null && host.activity != null) {
                if (holder == null) {
                    return;
                }
                try {
                    if (holder.textView != null) {
                        if (payload != null) {
                            // Copies the library's paint into the TextView so size and style match
                            // what measure() used.
                            holder.textView.getPaint().set(payload);
                        }
                        holder.textView.setText(danmaku.text);
                        holder.textView.setTextColor(danmaku.textColor);
                    }

                    if (holder.container != null) {
                        // Assumes the container background is a GradientDrawable. A different type
                        // throws ClassCastException, which the catch below logs.
                        GradientDrawable bg = (GradientDrawable) holder.container.getBackground();
                        if (danmaku.priority != 0) {
                            bg.setColor(bubbleColor);
                        } else {
                            bg.setColor(host.activity.getResources().getColor(2131100438));
                        }
                        holder.container.setBackground(bg);
                    }

                    Drawable avatarDrawable = null;
                    DanmuContent richContent = (DanmuContent) danmaku.tag;
                    if (richContent != null) {
                        avatarDrawable = richContent.avatar;
                    }
                    // Until prepare's load delivers a drawable, or when there is no URL or the
                    // load fails, a fixed placeholder resource is shown.
                    if (avatarDrawable != null) {
                        holder.iconView.setImageDrawable(avatarDrawable);
                    } else {
                        holder.iconView.setImageResource(2131234487);
                    }

                } catch (Exception e) {
                    LogcatHelper.e("DanmuView MyViewHolder bind error3 [ " + Log.getStackTraceString(e) + " ]");
                }
                return;
            }
            LogcatHelper.e("DanmuView MyViewHolder onBindViewHolder data is null  [ " + danmaku.text + " ]");
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (PatchProxy.proxy(new Object[]{danmaku}, this, changeQuickRedirect, false, 47121, new Class[]{BaseDanmaku.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clears the avatar, which also invalidates the item through setAvatar, then cancels
            // any pending load and detaches the tag so the content is no longer reachable from the
            // danmaku.
            DanmuContent temp = (DanmuContent) danmaku.tag;
            if (temp != null) {
                temp.setAvatar(null);
                if (temp.avatarTarget != null) {
                    Glide.with(appContext).clear(temp.avatarTarget);
                    temp.avatarTarget = null;
                }
            }
            danmaku.setTag(null);
        }

        /**
         *  请求头像
         */
        @Override
        public void prepare(final BaseDanmaku danmaku, boolean forceRemeasure) {
            if (PatchProxy.proxy(new Object[]{danmaku, new Byte(forceRemeasure ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47122, new Class[]{BaseDanmaku.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Records the current danmakuView so setAvatar can invalidate this item once the image
            // arrives.
            final DanmuContent content = (DanmuContent) danmaku.tag;
            if (content != null) {
                content.setView(danmakuView);
                // Untagged items and items with a null or empty URL never start a load, and
                // neither does a call made after teardown.
                if (content.avatarUrl == null || StringUtils.isEmpty(content.avatarUrl) || host == null || host.activity == null) {
                    return;
                }

                // The load is queued through the Activity's runTask, and the Activity is checked
                // again inside because it may be finishing by then.
                host.activity.runTask(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47125, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (host != null && !ActivityUtils.isFinishing(host.activity)) {
                            try {
                                // The returned FutureTarget is stored so releaseResource can
                                // cancel it with Glide.clear.
                                content.avatarTarget = ImageLoader.with(host.activity).load(content.avatarUrl).listener(new RequestListener<Drawable>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47126, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                                        if (result.isSupported) {
                                            return (Boolean) result.result;
                                        }
                                        // setAvatar stores the drawable and asks the view to
                                        // redraw this item, so bindHolder then picks up the
                                        // avatar.
                                        if (drawable != null) {
                                            content.setAvatar(drawable);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false leaves avatar null, so the placeholder
                                        // stays in place.
                                        return false;
                                    }
                                }).apply(avatarRequest).submit(avatarSize, avatarSize);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the inflated item layout: a container whose background is recolored, a round avatar
     * image and a text view, all looked up once here.
     */
    public class DanmuViewHolder extends ViewCacheStuffer.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RoundRecyclingImageView iconView;
        private LinearLayout container;
        private final TextView textView;


        public DanmuViewHolder(View view) {
            super(view);

            this.container = (LinearLayout) view.findViewById(2131362664);
            this.iconView = (RoundRecyclingImageView) view.findViewById(com.syronix.youxue.R.id.icon);
            this.textView = (TextView) view.findViewById(androidx.constraintlayout.widget.R.id.text);
        }

        @Override
        public void measure(int widthSize, int heightSize) {
            if (PatchProxy.proxy(new Object[]{new Integer(widthSize), new Integer(heightSize)}, this, changeQuickRedirect, false, 47128, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // measure, layout and draw each wrap the base call and log any exception instead of
            // passing it up into the drawing loop.
            try {
                super.measure(widthSize, heightSize);
            } catch (Exception e) {
                LogcatHelper.e("DanmuView MyViewHolder measure error [ e: " + Log.getStackTraceString(e) + " ]");
            }
        }

        @Override
        public void layout(int l, int t, int r, int b) {
            if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 47129, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            try {
                super.layout(l, t, r, b);
            } catch (Exception e) {
                LogcatHelper.e("DanmuView MyViewHolder layout error [ e: " + Log.getStackTraceString(e) + " ]");
            }
        }

        @Override
        public void draw(Canvas canvas, AndroidDisplayer.DisplayerConfig state) {
            if (PatchProxy.proxy(new Object[]{canvas, state}, this, changeQuickRedirect, false, 47130, new Class[]{Canvas.class, AndroidDisplayer.DisplayerConfig.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                super.draw(canvas, state);
            } catch (Exception e) {
                LogcatHelper.e("DanmuView MyViewHolder draw error [ e: " + Log.getStackTraceString(e) + " ]");
            }
        }
    }


    /**
     * Reacts to the library's drawing callbacks; only prepared() does anything.
     */
    public class DanmakuStateListener implements DrawHandler.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DanmakuStateListener() {
        }

        @Override
        public void prepared() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47115, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (danmakuView != null) {
                // Playback starts here, after danmakuView.prepare in initDanmaku has completed. If
                // the view was released first, only a log is written.
                danmakuView.start();
            } else {
                LogcatHelper.e("DanmuView  prepared  danmakuView  null ");
            }

        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        @Override
        public void drawingFinished() {
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
        }
    }

    /**
     * Every callback returns false, so no click, long click or view click is handled here.
     */
    public class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DanmakuClickListener() {
        }

        @Override
        public boolean onDanmakuClick(IDanmakus latest) {
            return false;
        }

        @Override
        public boolean onDanmakuLongClick(IDanmakus latest) {
            return false;
        }

        @Override
        public boolean onViewClick(IDanmakuView view) {
            return false;
        }
    }

    /**
     * Per-item data attached as the danmaku tag. It holds the text to measure, a normalized avatar
     * URL, the loaded drawable, the pending load, and a weak view reference for redrawing.
     */
    public static class DanmuContent {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Drawable avatar;
        public String avatarUrl;
        /**
         * Weak so the content does not keep the view reachable; if the view is gone, setAvatar
         * just stores the drawable.
         */
        private WeakReference<IDanmakuView> viewRef;
        /**
         * Back-reference passed to invalidateDanmaku so only this item is redrawn.
         */
        private BaseDanmaku danmaku;
        FutureTarget<Drawable> avatarTarget;
        public String text;


        public DanmuContent(String text, String url, BaseDanmaku danmaku) {
            this.text = text;
            // URL is normalized through StringUtils.normalize before prepare checks it for
            // emptiness.
            this.avatarUrl = StringUtils.normalize(url);
            this.danmaku = danmaku;
        }

        public void setView(IDanmakuView v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47116, new Class[]{IDanmakuView.class}, Void.TYPE).isSupported) {
                return;
            }
            this.viewRef = new WeakReference<>(v);
        }

        /**
         * Always returns true when not redirected. Passing null, as releaseResource does, still
         * invalidates the item.
         */
        public boolean setAvatar(Drawable bm) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 47117, new Class[]{Drawable.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            this.avatar = bm;
            if (this.viewRef != null) {
                IDanmakuView v = this.viewRef.get();
                if (v != null) {
                    v.invalidateDanmaku(this.danmaku, true);
                }
            }
            return true;
        }
    }

}
