/*
 * Runs Runnables off the caller's thread through shared static handlers. execute queues them on a
 * thread pool, and postToMain queues them on the main looper. getHelperLooper lazily starts one
 * shared HandlerThread and returns its looper. Static fields initialise in order, and
 * workerHandler's initialiser calls getHelperLooper, so loading this class already starts the
 * helper thread.
 */
package com.dradenor.yike.lib.performance.memory;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局后台任务管理类
 */
public class BackgroundThreads {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * One core thread with an unbounded queue: tasks wait in the queue rather than being rejected.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
			1, 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Building this Handler at class load creates and starts ThreadHelper through getInstance.
	 */
	private static Handler workerHandler = new Handler(getHelperLooper());

	/**
	 * 异步任务
	 */
	public static void execute(Runnable runnable) {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { runnable }, null, changeQuickRedirect, true, 37124, new Class[] { Runnable.class }, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		executor.execute(runnable);
	}

	/**
	 * 在主线程，执行任务
	 */
	public static void postToMain(Runnable runnable) {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { runnable }, null, changeQuickRedirect, true, 37125, new Class[] { Runnable.class }, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		// Returns immediately; the runnable runs later on the main thread.
		mainHandler.post(runnable);
	}

	public static Looper getHelperLooper() {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37130, new Class[0], Looper.class);
		if (proxyResult.isSupported) {
			return ((Looper) proxyResult.result);
		}
		// getInstance has already started the thread, so getLooper can wait for its looper instead
		// of returning null.
		return ThreadHelper.getInstance().getLooper();
	}

	public static class ThreadHelper extends HandlerThread {
		public static ChangeQuickRedirect changeQuickRedirect;

		private ThreadHelper(String name, int priority) {
			super(name, priority);
		}

		private static ThreadHelper instance;
		public static ThreadHelper getInstance() {
			// PatchProxy start
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37132, new Class[0], ThreadHelper.class);
			if (proxyResult.isSupported) {
				return (ThreadHelper) proxyResult.result;
			}
			// The check is repeated inside the lock so that two racing callers still create and
			// start only one thread.
			if (instance == null) {
				synchronized (ThreadHelper.class) {
					if (instance == null) {
						instance = new ThreadHelper("ThreadHelper", 10);
						// start must come before any getLooper call, which returns null for a
						// thread that is not alive.
						instance.start();
					}
				}
			}

			return instance;
		}

	}
}
