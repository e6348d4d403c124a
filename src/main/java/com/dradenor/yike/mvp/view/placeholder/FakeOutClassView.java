/*
 * Placeholder shown in place of the courseware. The constructor inflates the layout and applies
 * the background first, then tries to replace the end icon with an image from the in-class skin.
 * Whenever a needed piece is missing it returns early, leaving the layout's own icon. Its size
 * comes from the PPT area.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * 假下课界面
 */
public class FakeOutClassView extends BasePlaceholderView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    public FakeOutClassView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_fakeout_layout, null);
        applyBackground(rootView);
        ImageView imageView = rootView.findViewById(R.id.out_class_icon);

        // Skinning needs both skin type one and a non-empty skin directory; if either check fails,
        // the default icon stays.
        String dir = ChangeSkinUtil.loadInClassSkinPath();
        if (!ChangeSkinUtil.isSkinTypeOne() || TextUtils.isEmpty(dir)) {
            return;
        }

        InClassSkin.CourseWareLoadState courseWareLoadState = ChangeSkinUtil.getInClassSkin().courseWareLoadState;
        // A load state that reports empty gives no finish image, so the icon is left alone.
        if (courseWareLoadState.isEmpty()) {
            return;
        }
        String iconPath = courseWareLoadState.finishImg;

        // A missing image name or a layout without the icon view also keeps the default.
        if (TextUtils.isEmpty(iconPath) || imageView == null) {
            return;
        }
        // The path joins the directory, the image name and a .png suffix. For example, dir
        // "skins/a" and finishImg "done" give "skins/a/done.png". The decoded bitmap is then
        // loaded into the icon.
        Bitmap bitmap = ChangeSkinUtil.decodeBitmap(dir + "/" + iconPath + ".png");
        ImageLoader.with(activity)
                .load(bitmap)
                .into(imageView);

    }

    @Override
    public Size getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51379, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        return RoomLayoutConfig.getInstance().getPptSize();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ViewType getType() {
        return ViewType.FAKE_OUT_CLASS;
    }

    @Override
    public void release() {
    }
}
