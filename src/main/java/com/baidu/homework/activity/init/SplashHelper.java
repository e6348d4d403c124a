/*
 * Holds the splash root view and looks up its splash image view once, at construction. A null root
 * is logged through the shared splash logger and leaves the image reference null.
 */
package com.baidu.homework.activity.init;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

public class SplashHelper {
    public static final Logger log = new Logger("splash", true);

    private ViewGroup root; // 根节点
    private ImageView splashImage;  // 闪屏内容

    public static ChangeQuickRedirect changeQuickRedirect;// MeiTuanRobust修复代码需要的变量
    /** 广告资源图片 */
    private final int[] imageResIds = new int[] { R.drawable.res_splash, R.drawable.res_splash };

    public SplashHelper(ViewGroup initRoot) {
        root = initRoot;
        // The early return keeps findViewById from being called on a null root.
        if (root == null) {
            log.e("SplashHelper", "initRoot is null ");
            return;
        }
        splashImage = (ImageView) root.findViewById(R.id.splash_image);
    }
}
