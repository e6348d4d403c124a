/*
 * Runs a countdown on Android's CountDownTimer with one-second ticks and forwards each tick and
 * the finish to a ClockAdapter. Static helpers render a second count as a single unit in Chinese.
 * start, stop and the inner CountDownTask share the started flag and the countDownTimer field:
 * start refuses while started, while stop and onFinish both clear the flag and the field. release
 * also drops the adapter. Apart from the constructors and the adapter callbacks, each method first
 * lets PatchProxy take the call and returns early when it reports support.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import android.os.CountDownTimer;
import android.util.Log;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * <p>Title: ClockCountDownHelper.java</p>
 * 
 * <p>Description 倒计时工具类</p>
 *
 */

public class ClockCountDownHelper 
{
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	// 计时器
	private CountDownTask countDownTimer;
	
	/**
	 * Set by start and cleared by stop and onFinish; while it is true, start is rejected.
	 */
	private boolean started = false;
	
	public synchronized void start(long time){
		if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 44439, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// A negative time or a countdown that is already running is logged and ignored; zero
		// passes this check.
		if (started || time < 0) {
			LegacyLogger.logError("ClockCountDownHelper  start clock but data is illegal 【 time: " + time + " isStart: " + started + " 】");
			return;
		}
		
		
		// stop() and a finished run both clear the timer, so the next start builds one from the
		// new time.
		if (countDownTimer == null) {
			// The interval is 1000 ms, matching the division by 1000 in onTick.
			countDownTimer = new CountDownTask(time, 1000);
		}
		
		started = true;
		countDownTimer.start();
		LegacyLogger.logError("ClockCountDownHelper  clock start....");
	}

	// 倒计时任务
	public class CountDownTask extends CountDownTimer
	{

		public static ChangeQuickRedirect changeQuickRedirect;
		private CountDownTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 44445, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// Exceptions thrown by the adapter are caught and logged here and not passed on to the
			// timer.
			try {
				if (clockAdapter != null) {
					// Integer division drops the partial second: with 59999 ms left this gives 59,
					// which formatDuration renders as "59秒".
					long time = millisUntilFinished / 1000;
					clockAdapter.countDownTime(time, formatDuration(time));
				}
			} catch (Exception e) {
				LegacyLogger.logError("ClockCountDownHelper onTick error : " + Log.getStackTraceString(e));
			}
		}

		@Override
		public void onFinish() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44446, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			try {
				// The flag and the field are cleared before the adapter is notified, so
				// countDownFinish can call start again and get a new timer.
				started = false;
				countDownTimer = null;
				LegacyLogger.logError("ClockCountDownHelper timer onFinish.....");
				if (clockAdapter != null) {
					clockAdapter.countDownFinish();
				}
			} catch (Exception e) {
				LegacyLogger.logError("ClockCountDownHelper timer onFinish error : " + Log.getStackTraceString(e));
			}
		}
	}
	
	// 倒计时监听
	private ClockAdapter clockAdapter;
	
	/**
	 * Base class with empty callbacks, so a caller overrides only the ones it needs.
	 */
	public static class ClockAdapter
	{

		public static ChangeQuickRedirect changeQuickRedirect;
		// 计时进度
		public void countDownTime(long time, String formatTime)
		{};
		
		// 计时结束
		public void countDownFinish()
		{};
		
	}

	public void setClockAdapter(ClockAdapter adapter) {
		if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 44440, new Class[]{ClockAdapter.class}, Void.TYPE).isSupported) {
			return;
		}
		// A null adapter leaves any previous adapter in place; only release sets the field to
		// null.
		if (adapter == null) {
			LegacyLogger.logError("ClockCountDownHelper  setClockAdapter but listener is null return....");
			return;
		}
		clockAdapter = adapter;
	}
	
	//-------------监听设置结束---------------
	
	//--------------刷新开始的状态-------------
	public void stop(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44441, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LegacyLogger.logError("ClockCountDownHelper  start close.....");
		// With no timer present, this only resets started.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		started = false;
		
	}
	
	//-------------释放资源-------------------
	public void release(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44442, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LegacyLogger.logError("ClockCountDownHelper  start release.....");
		// After release, a later start still ticks, but no callback reaches an adapter until
		// setClockAdapter is called again.
		stop();
		clockAdapter = null;
	}
	
	//----------对外提供的工具接口--------------------

	/**
	 * 将传入的以秒为单位的时间格式化为单一单位，满一天（含）时显示天数
	 * @param time 时间，单位为秒
	 * @return 格式化的时间，如  2天/1小时/1分钟/3秒
	 */
	public static String formatDuration(long time)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 44443, new Class[]{Long.TYPE}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		// 86400 seconds or more shows whole days: 90000 s gives "1天". Exactly one day gives "1天"
		// as well.
		if (time >= 60 * 60 * 24) {
			long days = time / (60 * 60 * 24);
			return days + "天";
		} else {
			// Under 86400 seconds the clock formatter is used: 3700 s gives "1小时".
			return formatClock(time);
		}

	}

	/**
	 * 将秒数格式化为小时、分钟、秒中最大的非零单位，如 1小时/1分钟/3秒
	 * @param time 时间，单位为秒
	 * @return 格式化的时间
	 */
	public static String formatClock(long time) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 44444, new Class[]{Long.TYPE}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		// H, m and s are unpadded, so a zero field prints as "0", which the checks below depend
		// on. Using GMT keeps a local offset from shifting the hours.
		final SimpleDateFormat fmt = new SimpleDateFormat("H:m:s");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		// Seconds become milliseconds since the epoch, and only the time of day is printed, so
		// whole days drop out: 90061 s prints "1:1:1".
		String[] split = fmt.format(time * 1000).trim().split(":");
		String ret;
		// 125 s prints "0:2:5" and gives "2分钟"; 0 s prints "0:0:0" and gives "0秒".
		if ("0".equals(split[0])) {
			// 小于1小时 显示分钟
			if ("0".equals(split[1])) {
				// 小于1分钟 显示秒
				ret = split[2] + "秒";
			} else {
				ret = split[1] + "分钟";
			}
		} else {
			ret = split[0] + "小时";
		}

		return ret;
	}

}
