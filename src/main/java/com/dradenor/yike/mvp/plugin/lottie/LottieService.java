/*
 * Joins ComponentProvider and LottieCallback into one type without adding members.
 */
package com.dradenor.yike.mvp.plugin.lottie;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.lottie.event.LottieCallback;

public interface LottieService extends ComponentProvider, LottieCallback {
}
