/*
 * Loads a skin's Lottie animation into a SecureLottieAnimationView by pointing it at the skin's
 * image folder and its index.json content. It returns false without touching the view when the
 * skin path, the name or the view is missing.
 */
package com.dradenor.yike.mvp.animation2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.LogUtil;

import java.io.File;

public class LottieSkinUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean applySkinLottie(SecureLottieAnimationView view, String lottieName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, lottieName}, null, changeQuickRedirect, true, 37540, new Class[]{SecureLottieAnimationView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String lottieBaseDir = ChangeSkinUtil.loadAiBxSkinPath();
        // 如果计算的皮肤文件路径为空，或传入的lottieName为空，或传入的view为空，那么直接返回false
        // 同时记录错误提示
        if (lottieBaseDir.isEmpty()
                || lottieName == null || lottieName.isEmpty()
                || view == null) {
            LogUtil.logError("AiBxSkinUtil", "changeCurrencySkinByViewAndLottie: failed: lottieName = " + lottieName);
            return false;
        }

        view.clearAnimation();
        // 1，设置lottie 内部图片加载地址
        if (new File(lottieBaseDir + File.separator + lottieName + File.separator + "images").exists()) {
            view.setLottieImageFolder(view, new File(lottieBaseDir + File.separator + lottieName + File.separator + "images"));
        }
        // 2，更新lottie的json文件内容
        String filePath = lottieName + File.separator + "index.json";
        String lottieContent = ChangeSkinUtil.readFileContent(lottieBaseDir, filePath);
        view.setAnimationFromJson(lottieContent, lottieName);

        // True only means the inputs passed the checks; the JSON content read is not checked
        // before it is given to the view.
        return true;
    }
}
