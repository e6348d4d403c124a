/*
 * Drives a single-screen splash ad. startLoading starts the download and a 5000 ms timeout, and
 * the downloader answers through the SplashCallback methods. The processor then shows the ad
 * layout, the skip countdown and the click area, and reports the display and timing URLs. Skip,
 * auto-hide, an accepted click, failure and timeout all end in notifyJump, which gives the owner's
 * SplashCallback2 at most one onJumpReady call. release drops the downloader, handler, timer and
 * references, and the timeout task calls it itself.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.init.UrlReporter;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.ClickUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.startup.ColdBootTracker;
import com.syronix.airclass.AirClassConfig;
import com.syronix.common.logger.Logger;

/**
 * 单页面闪屏方案的逻辑处理类
 */
public class SplashProcessor implements SplashCallback {

	public static final Logger log = new Logger("splash", true);

	/** Splash-flow log lines, written through {@link #log}. */
	public static final class SplashLogger {
		public static void e(String tag, String msg) {
			log.e(tag, msg);
		}

		/**
		 * Appends the time after a space; for example, msg "load" with time 120 logs "load 120".
		 */
		public static void e(String tag, String msg, Long time) {
			log.e(tag, msg + " " + time);
		}
	}

	private Activity activity;
	private SplashCallback2 callback;
	private ViewGroup root; // 根节点
	private SplashDownloader adLoader;
	private SplashHelper splashHelper;  // 闪屏辅助工具
	private ImageView adImage;
	private FrameLayout adLayout;
	private TextView skipText;
	private View adLabel;
	private View adClickArea;
	private Handler handler;

	/**
	 * startTime is set in startLoading; getElapsedMillis and DELIVER_TIME are measured from it.
	 */
	private long startTime;
	/**
	 * showTime is when the ad layout appeared; REALDELIVER_TIME is showTime minus the loader's
	 * response time.
	 */
	private long showTime;
	/**
	 * Stays true until the first notifyJump, so the owner is told only once even if skip, hide,
	 * click and timeout all fire.
	 */
	private boolean callbackPending = true;
	/**
	 * Until this is true, a click only sends the third-party click report.
	 */
	private boolean imageLoaded = false;	// 闪屏图片是否加载置成功
	/**
	 * It is static, so all instances share it, and it is never reset in this class.
	 */
	public static boolean jumped = false;


	/**
	 * 构造函数
	 */
	public SplashProcessor(Activity activity, SplashCallback2 callback, ViewGroup root) {
		this.activity = activity;
		this.callback = callback;
		this.root = root;
		adLoader = new SplashDownloader(activity, this);
		// A main-looper handler, so the timeout, hide and delayed-jump tasks run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		splashHelper = new SplashHelper(root);

	}

	/**
	 * 启动逻辑
	 */
	public void startLoading() {
		startTime = SystemClock.elapsedRealtime();
		adLoader.startDownload();
		// Unless skip or a loaded image removes it, netTimeoutTask fires after 5000 ms, reports a
		// timeout and releases this processor.
		handler.postDelayed(netTimeoutTask, 5000);
	}

    /**
     * 释放资源
     */
    public void release() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        if (handler != null) {
            // Passing null removes every pending task, including the timeout, hideTask and a
            // delayed ad jump that has not yet run.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // skipCountDown is created with the instance, so it can be cancelled even if it never
        // started.
        skipCountDown.cancel();

        activity = null;
        callback = null;
        root = null;
        try {
            if (splashHelper != null) {
                // 需要关闭部分资源的话，可以在这里做
                splashHelper = null;
            }
        } catch (Exception e) {
            log.e("SplashProcessor", "release exception ");
        }
    }

	/**
	 * 展示闪屏广告
	 */
	@Override
	public void onSplashAdReady(final AdxAdExchange.ListItem ad) {
		log.e("SplashProcessor", "onDownloadStart，" +
				"url = " + ad.img + ",time = " + getElapsedMillis());

		// After release these fields are null, so a late ad callback does nothing.
		if (root == null || adLoader == null) {
			return;
		}

		imageLoaded = false;
		ColdBootTracker.splashFlag = 1; // 标记启动闪屏是广告

		// 可见性变化
		final View skipView = root.findViewById(R.id.skip_timer);
		adLayout = (FrameLayout) root.findViewById(R.id.splash_ad_layout);
		adImage = (ImageView) root.findViewById(2131366244);
		adLabel = root.findViewById(R.id.splash_ad_logo);
		adClickArea = root.findViewById(R.id.splash_ad_click_area);
		root.findViewById(R.id.splash_default_logo).setVisibility(View.VISIBLE);
		skipView.setVisibility(View.VISIBLE);
		adLayout.setVisibility(View.VISIBLE);

		// 跳过倒计时
		skipCountDown.start();

		skipView.setOnClickListener(SplashProcessor.this::onSkipClicked);
		adClickArea.setOnClickListener(v -> onAdClicked(ad, v));
		// The ad ends on its own 5000 ms after showing unless a skip or an accepted click removes
		// this task first; the countdown runs 6000 ms.
		handler.postDelayed(hideTask, 5000);

		EventTracker2.track(SplashEvents.SKIP_BTN_SHOW);
		String displayUrl = ad.rdposturl;
		showTime = SystemClock.elapsedRealtime();

		// For example, a start at 0, a response at 800 and a show at 950 give DELIVER_TIME 800 and
		// REALDELIVER_TIME 150.
		UrlReporter.report(displayUrl, "__DELIVER_TIME__"
				, String.valueOf(adLoader.getResponseTime() - startTime)
				, "__REALDELIVER_TIME__", String.valueOf(showTime - adLoader.getResponseTime()));
	}

	/**
	 * 跳过按钮的点击事件
	 */
	private void onSkipClicked(View v) {
		log.e("SplashProcessor", "jumpBtn click，移除cancelRun, "
				+ "time = " + getElapsedMillis());

		EventTracker2.track(SplashEvents.SKIP_BTN_CLICK);
		if (handler != null) {
			// Removing the timeout stops it from later tracking REQUEST_TIMEOUT_SHOW and releasing
			// this processor. A pending hideTask still runs, but notifyJump ignores it.
			handler.removeCallbacks(netTimeoutTask);
		}
		notifyJump(null, false);
	}

	/**
	 * 广告点击事件
	 */
	private void onAdClicked(AdxAdExchange.ListItem ad, View v) {
		handleAdClick(ad);
	}

	/**
	 * 闪屏失败
	 */
	@Override
	public void onSplashFailed(String message) {
		log.e("SplashProcessor", "onDownloadError: " + message + "，"
				+ "time = " + getElapsedMillis());
		// Resets the flag that onSplashAdReady set to 1.
		ColdBootTracker.splashFlag = 0;
		// The failure path and the network timeout report timeout as true.
		notifyJump(null, true);
	}

	/**
	 * 闪屏图片下载成功
	 */
	@Override
	public void onSplashImageLoaded(Bitmap bitmap, AdxAdExchange.ListItem ad) {
		log.e("SplashProcessor", "onDownloadSuccess, 移除cancelRun, " +
				"url = " + (ad == null ? "" : ad.img) + ","
				+ "time = " + getElapsedMillis());
		// An image that arrives after release, or before onSplashAdReady set adImage, is dropped.
		if (adImage == null || ad == null || adLoader == null) {
			return;
		}

		imageLoaded = true;
		// The image arrived in time, so the timeout no longer applies; hideTask keeps running.
		handler.removeCallbacks(netTimeoutTask);

		adImage.setImageBitmap(bitmap);
		EventTracker2.track(SplashEvents.SPLASH_REAL_SHOW);
		String imageDisplayUrl = ad.creativedisplayurl;
		// CTDP_TIME adds the time from show to image; for example, a show at 950 and an image at
		// 1200 give 250.
		UrlReporter.report(imageDisplayUrl
				, "__DELIVER_TIME__", String.valueOf(adLoader.getResponseTime() - startTime)
				, "__REALDELIVER_TIME__", String.valueOf(showTime - adLoader.getResponseTime())
				, "__CTDP_TIME__", String.valueOf(SystemClock.elapsedRealtime() - showTime));
	}

	/**
	 * 点击闪屏的处理逻辑
	 */
	private void handleAdClick(final AdxAdExchange.ListItem ad) {
		if (ClickUtils.isFastClick()) {
			return;
		}

		// 图片加载完成后才处理跳转，否则只上报点击
		if (imageLoaded) {
			log.e("SplashProcessor", "splash click，移除hideRun，"
					+ "time = " + getElapsedMillis());

			// With no landing URL, the click is neither tracked nor reported, and the splash keeps
			// running.
			if (TextUtils.isEmpty(ad.adurl)) {
				return;
			}
			handler.removeCallbacks(hideTask);
			EventTracker2.track(SplashEvents.SPLASH_CLICK);
			// Logged-out users wait 1500 ms before the ad page opens; logged-in users jump at
			// once.
			int delay = LoginManager.getInstance().isLogin() ? 0 : 1500;
			// The jump is handed to the owner as a JumpAction, so the owner chooses when doJump
			// runs. hideTask was removed first so auto-hide cannot claim the single notification.
			notifyJump(listener -> jumpAfterDelay(ad, delay, listener), false);
		} else {
			log.e("SplashProcessor", "splash click, 图片未加载完成, 只进行点击上报");
			UrlReporter.report(ad.thirdclickurl);
		}
	}

	private void jumpAfterDelay(final AdxAdExchange.ListItem ad,
	                            int delay, final JumpFinishListener listener) {
		// The jump is posted on the handler, so a release before the delay elapses cancels it.
		handler.postDelayed(() ->jumpToAd(ad, listener), delay);
	}

	/**
	 * 点击闪屏广告后，跳转到广告页
	 * @param listener 跳转完成后的回调
	 */
	private void jumpToAd(AdxAdExchange.ListItem ad, final JumpFinishListener listener) {
		jumped = true;
		// Stores the ad's handlescheme under the jump-other-app switch before the page opens.
		LivePreferenceUtils.setPreference(
				LiveCommonPreference.KEY_IMP_JUMP_OTHER_APP_SWITCH,
				ad.handlescheme);

		// A failed config lookup is only printed, so the jump still happens.
		try {
			AirClassConfig airClassConfig =
					ComponentProvider.get(AirClassConfig.class);
			if (airClassConfig != null) {
				airClassConfig.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LivePageJumpHelper.pageJumpSellByUseCacheHuskSwitch(activity, ad.adurl);
		UrlReporter.report(ad.thirdclickurl);
		// This listener is the one the owner passed to doJump; it is told only after the page jump
		// and the click report.
		if (listener != null) {
			listener.onJumpFinish();
		}
	}

	/** 跳转完成的监听器 */
	public interface JumpFinishListener {
		void onJumpFinish();
	}

	private void notifyJump(JumpAction action, boolean timeout) {
		// Only the first call counts; a null callback still uses up the single notification.
		if (callbackPending) {
			if (callback != null) {
				callback.onJumpReady(action, timeout);
			}
			callbackPending = false;
		}
	}

	/** 闪屏页的跳转动作 */
	public interface JumpAction {
		void doJump(JumpFinishListener listener);
	}

	/**
	 * Updates the skip label once per second over 6000 ms; for example, 4999 ms left shows "跳过
	 * 4s". The TextView is looked up on the first tick.
	 */
	private CountDownTimer skipCountDown = new CountDownTimer(6000, 1000) {
		public void onTick(long millisUntilFinished) {
			if(root == null) {
				return;
			}
			if(skipText == null) {
				skipText = (TextView) root.findViewById(R.id.skip_timer);
			}
			skipText.setText("跳过 "+millisUntilFinished / 1000+"s");
		}

		public void onFinish() {
			// nothing to do
		}
	};

	/**
	 * Passes timeout as true, then releases this processor, which nulls the handler, loader and
	 * callback.
	 */
	private Runnable netTimeoutTask = new Runnable() {
		@Override
		public void run() {
			log.e("SplashProcessor", "cancelNetRun，time = " + getElapsedMillis());
			if (adLoader != null) {
				adLoader.release();
			}
			notifyJump(null, true);
			// This is tracked even when an earlier exit already notified the owner and notifyJump
			// did nothing.
			EventTracker2.track(SplashEvents.REQUEST_TIMEOUT_SHOW);
			SplashProcessor.this.release();
		}
	};

	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			log.e("SplashProcessor", "hideImageRun，自动隐藏，"
					+ " time = " + getElapsedMillis());
			// SKIP_AUTO is tracked even when a skip or click came first and notifyJump did
			// nothing.
			notifyJump(null, false);
			EventTracker2.track(SplashEvents.SKIP_AUTO);
		}
	};

	private int getElapsedMillis() {
		// The result is narrowed to int for logging; before startLoading, startTime is 0, so the
		// value is the time since boot.
		return (int) (SystemClock.elapsedRealtime() - startTime);
	}
}
