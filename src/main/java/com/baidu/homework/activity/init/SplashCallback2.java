package com.baidu.homework.activity.init;

/**
 * Receives the jump once per processor; jumpAction is null unless the ad was clicked.
 */
public interface SplashCallback2 {
	/**
	 * 进入主页面的回调，可在此实现跳转
	 * @param jumpAction 闪屏页的跳转动作
	 * @param timeout 是否是超时的情况
	 */
	void onJumpReady(SplashProcessor.JumpAction jumpAction, boolean timeout);
}
