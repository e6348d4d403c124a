/*
 * Bundles the settings PreviewScreenShotPlugin reads: activity and start and end times passed to
 * PluginParams, plus task id, interval, content, coordinates and retry flag. Fields are public and
 * mutable, and the plugin reads them at each use.
 */
package com.dradenor.yike.mvp.hx.previewscreenshot;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

/**
 * @Description: 需要配置的各种参数
 */
public class ScreenShotConfig extends PluginParams {
	public long           taskId;
	/**
	 * In seconds; sets both capture and upload spacing and the delay before the next capture, and
	 * 0 or less stops the timer after each upload.
	 */
	public long           intervalSeconds;
	public String         content;
	public int x;
	public int y;
	/**
	 * False means a missing image file stops the loop rather than scheduling another capture.
	 */
	public boolean retryOnMissing = false;

	/**
	 * @param intervalSeconds  间隔
	 * @param retryOnMissing   如果图片为空， 下次调度是否重试
	 */
	public ScreenShotConfig(LiveBaseActivity activity, long taskId, long startTime, long endTime,
							long intervalSeconds, String content,int x, int y, boolean retryOnMissing) {
		super(activity,startTime,endTime);
		this.taskId = taskId;
		this.intervalSeconds = intervalSeconds;
		this.content = content;
		this.x = x;
		this.y = y;
		this.retryOnMissing = retryOnMissing;
	}

}
