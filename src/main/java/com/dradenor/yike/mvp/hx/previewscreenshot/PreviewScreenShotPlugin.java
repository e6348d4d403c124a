/*
 * Drives a repeating capture-and-upload loop for a live preview screen. scheduleScreenShot posts
 * captureRunnable on a main-thread handler, and the runnable passes the configured x and y to the
 * ScreenShotCallback and records the capture time. uploadFile takes an image path and starts one
 * UploadTask, which Base64-encodes the file off the main thread and sends it with the config's
 * task fields. Both the response and the error listener delete the file and schedule the next
 * capture. Lifecycle hooks stop the timer on pause, restart it on resume, and cancel both timer
 * and task on destroy.
 */
package com.dradenor.yike.mvp.hx.previewscreenshot;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Uploadreviewcontent;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @Description: 预览截图
 * 定时回调请求截图，并将截图编码后上传审核，上传结束后删除本地图片并重新开启定时
 * 暂停时取消定时，恢复时重新开启定时
 */
public class PreviewScreenShotPlugin extends PluginPresenterV2 {
	/**
	 * Static hook that every PatchProxy.proxy call in this class consults before running its own
	 * body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	static final Logger LOG = new Logger("PreviewScreenShot", true);
	/**
	 * Holds only the latest upload; uploadFile cancels the previous one before replacing it, and
	 * onDestroy cancels it.
	 */
	private       AsyncTask<Void, Void, String> uploadTask;

	private ScreenShotConfig   config;
	private ScreenShotCallback callback;

	/**
	 * Epoch milliseconds of the last callback; starting at 0 makes elapsed equal the current time,
	 * so the first run passes the throttle.
	 */
	private long lastCaptureTime = 0;
	/**
	 * Set when an upload starts; with interval 30, a uploadFile call 12 s later returns without
	 * uploading.
	 */
	private long lastUploadTime = 0;


	public PreviewScreenShotPlugin(ScreenShotConfig config, ScreenShotCallback callback) {
		super(config.activity);
		this.config = config;
		this.callback = callback;
	}

	// 定时截图操作
	private boolean paused = false;
	/**
	 * Bound to the main looper, so captureRunnable and the callback run on the UI thread whichever
	 * thread schedules them.
	 */
	private final Handler  handler        = new Handler(Looper.getMainLooper());
	/**
	 * One shared instance, so removeCallbacks can drop any pending capture by identity.
	 */
	private final Runnable captureRunnable = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40679, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			// Throttle: a run within intervalSeconds of the last capture returns without
			// capturing. For example, with interval 30 and the last capture 20000 ms ago it
			// reposts itself for the remaining 10000 ms.
			long elapsed = System.currentTimeMillis() - lastCaptureTime;
			if (elapsed < config.intervalSeconds * 1000) {
				// we need to enforce capture frequency
				handler.postDelayed(this, config.intervalSeconds * 1000 - elapsed);
				return;
			}
			// Nothing is reposted after a capture; the next run comes from the upload path, a
			// missing-file retry or onResume.
			callback.onPositionChanged(config.x,config.y);
			lastCaptureTime = System.currentTimeMillis();
		}
	};

	/**
	 * 取消已有定时，并在指定秒数后触发截图
	 *
	 * @param delayedSeconds 多少秒后进行截图
	 */
	public void scheduleScreenShot(final long delayedSeconds) {
		if (PatchProxy.proxy(new Object[]{new Long(delayedSeconds)}, this, changeQuickRedirect, false, 40672, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		LOG.e("tag5","开启定时任务");
		// Removing first keeps at most one pending capture; a delay of 0 or less therefore only
		// cancels the timer.
		handler.removeCallbacks(captureRunnable);
		if (delayedSeconds > 0) {
			// Seconds become milliseconds: 30 becomes 30000.
			handler.postDelayed(captureRunnable, 1000 * delayedSeconds);
		}
	}


	/**
	 * 主动触发上传，并重新开启定时
	 *
	 * @param path 截图文件路径
	 */
	public void uploadFile(final String path) {
		if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 40673, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (System.currentTimeMillis() - lastUploadTime < config.intervalSeconds * 1000) {
			// we need to enforce upload frequency
			return;
		}
		File file = new File(path);
		// With retryOnMissing false a missing file ends the loop: nothing is uploaded and no
		// capture is scheduled.
		if (!file.exists()) {// 图片丢失
			if (config.retryOnMissing) {
				LOG.e("tag5","本地文件为空，这次不上传 "+path);
				scheduleScreenShot(config.intervalSeconds);
			}
			return;
		}

		LOG.e("uploadImg","path: "+path +"   file.length: "+file.length());

		// we only keep one task
		if (uploadTask != null) uploadTask.cancel(true);
		uploadTask = new UploadTask(path, PreviewScreenShotPlugin.this).execute();
		// Stamped when the task starts, not when it finishes, so the throttle counts from the
		// start of the previous upload.
		lastUploadTime = System.currentTimeMillis();
	}


	/**
	 * Reads the whole file into memory in 1 KB chunks and encodes it with default Base64 flags;
	 * any read error returns an empty string, which doInBackground treats as failure.
	 */
	private static String encodeFileToBase64(File file) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 40674, new Class[]{File.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		byte[] bytes = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024 * 1];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			bytes = bos.toByteArray();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		if (bytes == null) {
			return "";
		}

		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 后台线程读取图片并编码为Base64，之后上传，结束之后删除图片并重入定时
	 */
	public static class UploadTask extends AsyncTask<Void, Void, String> {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Weak so a pending task does not keep the plugin, and through its config the activity,
		 * alive; each use checks for null.
		 */
		WeakReference<PreviewScreenShotPlugin> pluginRef;
		String                                 imagePath;

		public UploadTask(String imagePath, PreviewScreenShotPlugin plugin) {
			pluginRef = new WeakReference<PreviewScreenShotPlugin>(plugin);
			this.imagePath = imagePath;
		}

		@Override
		public void onPreExecute() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40680, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Void... avoid) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{avoid}, this, changeQuickRedirect, false, 40681, new Class[]{Void[].class}, String.class);
			if (result.isSupported) {
				return (String) result.result;
			}
			// Skips the file read when the task was cancelled before background work began.
			if (isCancelled()) return null;// Task is canceled

			// main function
			File file = new File(imagePath);
			String encoded = encodeFileToBase64(file);
			if (TextUtils.isEmpty(encoded)) return null;
			// Builds a data URI with the image/png type; this string is what the upload request
			// sends.
			String base64Image = "data:image/png;base64," + encoded;

			return base64Image;
		}

		@Override
		public void onPostExecute(final String data) {
			if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 40682, new Class[]{String.class}, Void.TYPE).isSupported) {
				return;
			}
			// AsyncTask runs this on the main thread. A failed read arrives as null and only
			// schedules the next capture. Null also comes from the cancel check in
			// doInBackground.
			if (TextUtils.isEmpty(data)) {
				if (!isCancelled() && pluginRef.get() != null) pluginRef.get().scheduleScreenShot(pluginRef.get().config.intervalSeconds);
				return;
			}
			// Beyond this point data is non-empty, so a cancelled task or a collected plugin
			// neither sends nor reschedules.
			if (isCancelled() || pluginRef.get() == null) return;
			// Taken now so the listeners can still read intervalSeconds later; they need the
			// plugin itself only to reschedule.
			final ScreenShotConfig config = pluginRef.get().config;

			LOG.e("uploadImg","data.length: "+data.length() );

			// main function
			LiveRequestSender.sendRequest(config.activity,
					Uploadreviewcontent.Input.buildInput("" + config.endTime, "" + config.startTime, "" + config.taskId, config.content, data),
					new NetRequest.ResponseListener<Uploadreviewcontent>() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onResponse(Uploadreviewcontent resp) {
							if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 40686, new Class[]{Object.class}, Void.TYPE).isSupported) {
								return;
							}
							handleUploadSuccess(resp);
						}

						public void handleUploadSuccess(Uploadreviewcontent resp) {
							if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 40685, new Class[]{Uploadreviewcontent.class}, Void.TYPE).isSupported) {
								return;
							}
							LOG.e("Uploadreviewcontent","鉴黄成功");
							// make next schedule and delete the uploaded image
							try {
								// Delete failures are only logged and exceptions ignored, so
								// rescheduling below still runs while the plugin exists.
								File file = new File(imagePath);
								if (file.exists()) {
									boolean ok = file.delete();
									LOG.e("Uploadreviewcontent","删除成功 "+ok);
								}

							} catch (Exception e) {
							}

							if (pluginRef.get() == null) return;
							pluginRef.get().scheduleScreenShot(config.intervalSeconds);
						}
					},
					new NetRequest.ErrorListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onErrorResponse(
								NetError error) {
							if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 40687, new Class[]{NetError.class}, Void.TYPE).isSupported) {
								return;
							}
							LOG.e("Uploadreviewcontent","鉴黄失败, "+error.toString());
							// make next schedule and delete the uploaded image
							try {
								// Mirrors the success path: the image is removed and the loop
								// continues, so a failed upload is not retried with the same file.
								File file = new File(imagePath);
								if (file.exists()) {
									boolean ok = file.delete();
									LOG.e("Uploadreviewcontent","删除成功 "+ok);
								}

							} catch (Exception e) {
							}

							if (pluginRef.get() == null) return;
							pluginRef.get().scheduleScreenShot(config.intervalSeconds);
						}
					},
					false
			);
		}
	}
	
	@Override
	public void onPause(LifecycleOwner owner) {
		if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40675, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onPause(owner);
		// Records that the timer was stopped so onResume knows to restart it.
		paused = true;
		handler.removeCallbacks(captureRunnable);
	}

	@Override
	public void onResume(LifecycleOwner owner) {
		if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40676, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onResume(owner);
		// Once set, paused stays true, so each later resume restarts the timer; scheduleScreenShot
		// removes pending runs first, so repeated resumes still leave one timer.
		if (paused) {// 暂停过则重新开启定时
			scheduleScreenShot(config.intervalSeconds);
		}
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40677, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy(owner);
		// Cancelling with interrupt makes AsyncTask call onCancelled instead of onPostExecute, so
		// no upload starts from this task afterwards.
		if (uploadTask != null) uploadTask.cancel(true);
		if (handler != null) handler.removeCallbacks(captureRunnable);
	}


}
