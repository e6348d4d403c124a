/*
 * Builds and drives the loading screen shown while course resources are fetched. It inflates the
 * layout, picks either a skin-supplied or a randomly chosen Lottie animation, and registers itself
 * with the DownloadViewManager so that step and speed callbacks update the status line. Progress
 * values arrive through setProgress and are clamped and throttled. They are then drawn as a
 * percentage and as a bar whose width is a fraction of the track width, which is measured after
 * the first layout. A nested handler rotates tips from a pool every few seconds, with no repeat
 * until the pool is used up, and release unregisters the listener, stops that loop and drops the
 * view references.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.base.ActivityHandler;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.util.ReportLogger;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadView;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Description: 加载数据页面
 * <p>
 * 三个部分组成：
 * 1. 动画部分
 * 2. 文字部分，3个状态：下载课件 和 解压缩 和 请求数据
 * 3. 进度条部分
 * 3.1 进度数字
 * 3.2 随机切换的小贴士
 */
public class LoadingPageView implements DownloadEventDispatcher.DownloadListener2, DownloadView {

    /**
     * When this is set, each PatchProxy.proxy call below may intercept the method. If the result
     * reports isSupported, the method returns at once, or returns the proxy's result, and none of
     * its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger logger = new Logger("live_down", true);

    private ViewGroup rootView;
    private LiveBaseActivity activity;
    private DownloadViewManager loader;

    private TextView statusText;    //状态文字
    private TextView tipText;       //小贴士文案
    private TextView percentText;   //百分比
    private ImageView progressTrack;     //进度条轨道
    private ImageView bgImage;    //背景图
    private RoundCornerImageView progressBar;       //滚动条

    private LottieAnimationView loadingAnim; // 加载动画

    /**
     * Null until the first onStep; onProgress only acts while this equals DOWNLOAD.
     */
    private DownloadEventDispatcher.DownloadStep status; //记录当前的状态，可能是解压，也可能是请求素材数据
    /**
     * The text chosen by onStep, reused by onProgress as the prefix of the speed line.
     */
    private String statusMessage;       //记录当前状态的文字内说，

    /**
     * Created in the constructor before initView, because initView posts the first tip message to
     * it.
     */
    private TextRefreshHandler handler;

    //对于开发者来说，数据结构有些复杂。
    // 第一步，pool用来存放数据，
    // 第二部，移除一个数据之后，放入到shown里面，用来防止文字的重复出现
    // 第三部，pool空了，从shown里面把数据重新拷贝到pool中。
    private ArrayList<String> tipPool = new ArrayList<>();
    private ArrayList<String> shownTips = new ArrayList<>();

    //当前进度
    private int progress = 0;
    /**
     * Stays 0 until the first global layout, so a bar update before then yields width 0.
     */
    private int trackWidth = 0;     //进度条轨道的宽度，首次加载的时候记录下来，之后一直使用这个数据
    //加载时候的状态
    private String[] statusTexts = {"课程包正在下载中...", "课程包正在解压中...", "正在进入教室..."};

    //可选择的动画资源文件列表
    private ArrayList<Integer> animResIds = new ArrayList<>();

    //速率相关
    private long lastProgressTime = -1;     //记录上次进度的时间
    /**
     * -1 means no zero-speed run is in progress; otherwise it holds the time in milliseconds when
     * the current run of zero speeds began.
     */
    private long slowSince = -1;    //下载速度变为0的时间
    //这个变量用来辅助slowSince的现实，
    // 如果速率一直是0的话，每次打印文字的时候就会取获取系统时间，
    // 这样就导致一直没法获得准确的文字输出，从而会一直显示是最开始的文字。
    // 只有从0恢复到大于0或者从大于0恢复到0的时候，才重置slowSince
    private boolean slowFlag = false;

    /**
     * Order matters here. The handler must exist, and initTips must fill both the tip pool and
     * animResIds before initView picks an animation by index, shows the first tip and posts the
     * first tip message.
     */
    public LoadingPageView(LiveBaseActivity context, DownloadViewManager loader) {
        this.loader = loader;
        this.activity = context;
        this.handler = new TextRefreshHandler(activity, this);

        initTips();
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so nothing is attached here; getView hands the root out.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.mvp_view_loading_page, null);
        loadingAnim = rootView.findViewById(R.id.loading_anim);
        bgImage = rootView.findViewById(R.id.download_bg_image);
        statusText = rootView.findViewById(R.id.loading_status_text);
        tipText = rootView.findViewById(R.id.loading_tip_text);
        percentText = rootView.findViewById(R.id.loading_percent_text);
        progressBar = rootView.findViewById(R.id.loading_progress);
        progressTrack = rootView.findViewById(R.id.loading_progress_track);

        loadingAnim.clearAnimation();

        applyLoadingAnimation();

        loadingAnim.setVisibility(View.VISIBLE);
        loadingAnim.playAnimation();

        //发送一个消息，3秒后开始切换文案
        handler.sendEmptyMessageDelayed(TextRefreshHandler.MSG_TIP_UPDATE, 3000);

        //拦截掉进度条的触摸事件
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //布局完成后记录轨道的宽度，之后使用这个宽度
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49341, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null != rootView) {
                    // Measured once: the listener removes itself right after, so later layout
                    // changes do not update trackWidth.
                    trackWidth = progressTrack.getWidth();
                    //布局完成前可能已经更新过进度，这里用最新的轨道宽度再更新一次进度条
                    updateBarWidth();
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Registers for the step and speed callbacks; release unregisters.
        loader.addListener(this);

        // Shows one tip at once and moves it out of the pool, so the first timed update three
        // seconds later picks a different one.
        tipText.setText(nextTip() + "");
    }

    /**
     * 设置加载动画
     */
    private void applyLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49331, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //直播换肤
        if (ChangeSkinUtil.isSkinTypeOne()) {
            String baseDir = ChangeSkinUtil.getPreSkinDir();
            PreSkin.DownloadPage downPage = ChangeSkinUtil.getPreSkin().downloadPage;

            // The skin branch is taken only when a skin directory exists and names a Lottie file,
            // a background image or both. It then returns without choosing a built-in animation.
            if (!TextUtils.isEmpty(baseDir) && (!TextUtils.isEmpty(downPage.loadingLot) || !TextUtils.isEmpty(downPage.downloadPageBgImg))) {
                Log.e("changeSkin", "change downLoad Skin");
                if (!TextUtils.isEmpty(downPage.loadingLot)) {
                    // Reads the animation JSON from the skin directory. An empty read skips
                    // setting the animation, and a parse error is caught and printed.
                    String content = ChangeSkinUtil.readFileContent(baseDir, downPage.loadingLot);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            loadingAnim.setImageAssetsFolder("images");
                            loadingAnim.setAnimationFromJson(content, "loadingLot");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(downPage.downloadPageBgImg)) {
                    // The background file is looked up as skin dir, separator, name, then ".png".
                    Bitmap image = ChangeSkinUtil.decodeBitmap(baseDir + File.separator + downPage.downloadPageBgImg + ".png");
                    Drawable btDrawable = new BitmapDrawable(activity.getResources(), image);
                    bgImage.setImageDrawable(btDrawable);
                }
                return;
            }
        }

        //动画是有几套资源的，随机选择一套
        int rand = (int) (animResIds.size() * Math.random());
        Integer animRes = animResIds.get(rand);
        // animRes is unboxed for ==, so resource ids are compared by value. Three animations get
        // their own image folders and the other two share images/.
        if (animRes == R.raw.mvp_resourcedown_loading_kaiche) {
            loadingAnim.setImageAssetsFolder("mvp_kaiche_loading/");
        } else if (animRes == R.raw.mvp_resourcedown_loading_tiaoshen) {
            loadingAnim.setImageAssetsFolder("mvp_tiaoshen_loading/");
        } else if (animRes == R.raw.mvp_resourcedown_loading_tiao) {
            loadingAnim.setImageAssetsFolder("mvp_tiao_loading/");
        } else {
            //其他的动画先放到images文件夹
            loadingAnim.setImageAssetsFolder("images/");
        }

        loadingAnim.setAnimation(animRes.intValue());
    }

    /**
     * 初始化提示语，手动添加进去就行。
     */
    private void initTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Six tips; with the pool rotation in nextTip, each appears once before any repeats.
        String[] TIPS = {
                "课前预习，可以帮助你更好地掌握知识哦~",
                "脑图是记录笔记的好帮手！",
                "要紧跟老师的步伐，积极参与互动哦~",
                "做完练习后，要记得检查哦~",
                "笔记记得好，知识学得牢",
                "需要帮助的时候，班班是你最坚强的后盾！"
        };

        // Cleared first so that calling this again does not duplicate tips.
        tipPool.clear();
        for (int i = 0; i < TIPS.length; i++) {
            tipPool.add(TIPS[i]);
        }

        //所有可以使用的动画资源都放在这里
        animResIds.add(R.raw.mvp_resourcedown_loading_tiaoshen);
        animResIds.add(R.raw.mvp_resourcedown_loading_tiao);
        animResIds.add(R.raw.mvp_resourcedown_loading_kaiche);
        animResIds.add(R.raw.mvp_resourcedown_loading_tiao_2);
        animResIds.add(R.raw.mvp_resourcedown_loading_tiao_3);
    }

    @Override
    public void onStep(DownloadEventDispatcher.DownloadStep step) {
        if (PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, 49333, new Class[]{DownloadEventDispatcher.DownloadStep.class}, Void.TYPE).isSupported) {
            return;
        }
        String msg = "";

        // A step other than these three leaves msg empty, which blanks the status line.
        switch (step) {
            case DOWNLOAD:
                msg = statusTexts[0];
                break;
            case UNZIP:
                msg = statusTexts[1];
                break;
            case REQUEST:
                msg = statusTexts[2];
                break;
        }

        statusText.setText(msg);
        // Stored so that onProgress knows whether speed text applies and which prefix to put
        // before it.
        status = step;
        statusMessage = msg;
    }

    @Override
    public void onProgress(long speed, String speedText) {
        if (PatchProxy.proxy(new Object[]{new Long(speed), speedText}, this, changeQuickRedirect, false, 49334, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        ReportLogger.log("dowing ", 3000, "speed " + speed + " text " + speedText + " status " + status);

        // During the UNZIP and REQUEST steps, speed reports change nothing.
        if (status == DownloadEventDispatcher.DownloadStep.DOWNLOAD) {
            // Example: speed 0 at t=0 s sets slowSince, and a zero at 3 s keeps it and shows the
            // normal speed line. A zero at 6 s is 6000 ms past it, above 5000, so the slow-network
            // hint replaces the status. Any positive speed restores the line and restarts the
            // count.
            if (speed == 0) {
                // Only the first zero of a run records the start time; later zeros keep it,
                // otherwise the elapsed time would stay near 0.
                if (!slowFlag) {
                    slowSince = System.currentTimeMillis();
                }
                slowFlag = true;

                if (System.currentTimeMillis() - slowSince > 5 * 1000) {
                    statusText.setText("下载速度比平时慢，请检查您的网络～");
                } else {
                    statusText.setText(statusMessage + "（" + speedText + "/s）");
                }
            } else if (speed > 0) {
                statusText.setText(statusMessage + "（" + speedText + "/s）");
                slowSince = -1;
                slowFlag = false;
            } else {
                // A negative speed only ends the zero-speed run and leaves the text unchanged.
                slowSince = -1;
                slowFlag = false;
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 49335, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setProgress3(progress);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    private void setProgress3(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 49336, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Values above 100 are clamped. Values not above the one already shown are dropped, so the
        // bar never moves backward.
        if (progress > 100) {
            progress = 100;
        }

        if (progress <= this.progress) {
            return;
        }

        // 距上次更新不足500ms且进度增加不足5%时不刷新
        if ((int) (System.currentTimeMillis() - lastProgressTime) < 500 && progress - this.progress < 5) {
            return;
        }

        // Skipped values never update this.progress or lastProgressTime, so the next check still
        // compares against the last value drawn.
        this.progress = progress;

        lastProgressTime = System.currentTimeMillis();
        // %2d pads to two characters, so 5 shows as " 5%" and 100 as "100%".
        percentText.setText(String.format(Locale.CHINA, "%2d%%", this.progress));

        updateBarWidth();

        progressBar.postInvalidate();
    }

    /**
     * Shared by setProgress3 and the layout listener; it reads only this.progress and trackWidth.
     */
    private void updateBarWidth() {
        //按轨道的宽度设置进度条的长度
        float percent = this.progress / 100.0f;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Width is the track minus the truncated unfilled part, which rounds the filled part up.
        // For example, track 301 at 50% gives 301 - (int)150.5 = 301 - 150 = 151.
        params.width = trackWidth - (int) ((1.0f - percent) * trackWidth);
        progressBar.setLayoutParams(params);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.LOADING;
    }

    /**
     * 文案切换Handler
     */
    public static class TextRefreshHandler extends ActivityHandler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Id for the tip loop. The first message comes 3000 ms after initView, and each handled
         * one schedules the next 5000 ms later.
         */
        public static final int MSG_TIP_UPDATE = 0x0A;

        private LoadingPageView owner;

        public TextRefreshHandler(LiveBaseActivity context, LoadingPageView owner) {
            super(context);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 49342, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // When getActivity() returns null, the method returns without posting again, which
            // ends the loop.
            if (getActivity() == null) {
                return;
            }

            if (msg.what == MSG_TIP_UPDATE) {
                String tip = owner.nextTip();
                // Reads the owner's private tipText directly, which works because this is a nested
                // class.
                owner.tipText.setText(tip + "");
                sendEmptyMessageDelayed(MSG_TIP_UPDATE, 5000);
            }
        }

    }

    /**
     * 随机获取小贴士
     *
     * @return
     */
    private String nextTip() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49337, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String text = "";
        try {
            // Once every tip has been shown, the shown list moves back into the pool. Each round
            // shows all six in random order, though the last of one round can be the first of the
            // next.
            if (tipPool.isEmpty()) {
                tipPool.addAll(shownTips);
                shownTips.clear();
            }
            int size = tipPool.size();
            // Math.random() is below 1, so index is 0 to size-1. With an empty pool, size is 0 and
            // the range check leaves text as "".
            int index = (int) (Math.random() * (double) size);
            if (index >= 0 && index < size) {
                text = tipPool.remove(index);
                shownTips.add(text);
            }
        } catch (Exception e) {
            logger.e("dowing ", "getRandomStr error [ " + Log.getStackTraceString(e) + "]");
        }
        return text;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("dowing ", "下载view 释放资源...");
        //移除所有的子view
        if (null != rootView) {
            rootView.removeAllViews();
            rootView = null;
        }
        //释放动画
        if (null != loadingAnim) {
            loadingAnim.clearAnimation();
            loadingAnim = null;
        }
        //解除注册监听
        if (null != loader) {
            loader.removeListener(this);
            loader = null;
        }
        // Removing all callbacks and messages ends the self-rescheduling tip loop.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != tipPool) {
            tipPool.clear();
            tipPool = null;
        }
        if (null != shownTips) {
            shownTips.clear();
            shownTips = null;
        }
        activity = null;
    }
}
