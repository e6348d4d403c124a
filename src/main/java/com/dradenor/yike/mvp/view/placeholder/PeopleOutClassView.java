/*
 * Placeholder page colored from the PPT size configuration. When the first skin type is active and
 * a skin folder path exists, it swaps the layout's image for a PNG from that folder named by the
 * course-ware load state. The background is applied before any skin check, so the early returns in
 * the constructor still leave it colored and skip only the image swap.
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
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.io.File;

public class PeopleOutClassView extends BasePlaceholderView{
    private View rootView;

    public PeopleOutClassView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.classmvp_waiting_view, null);
        applyBackground(rootView);
        ImageView imageView = (ImageView)rootView.findViewById(R.id.people_out_class_image);
        String file = ChangeSkinUtil.loadInClassSkinPath();
        if (ChangeSkinUtil.isSkinTypeOne() && !TextUtils.isEmpty(file)) {
            final InClassSkin.CourseWareLoadState skin = ChangeSkinUtil.getInClassSkin().courseWareLoadState;
            if (skin.isEmpty()) return;
            String resourceId = skin.finishImg;
            if (TextUtils.isEmpty(resourceId)) {
                return;
            }
            if (imageView != null) {
                // The path is folder, separator, finishImg and .png; for a folder /skins and
                // finishImg done it becomes /skins/done.png.
                Bitmap bitmap = ChangeSkinUtil.decodeBitmap(file + File.separator + resourceId + ".png");
                ImageLoader.with(activity).load(bitmap).into(imageView);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void release() {

    }

    @Override
    public ViewType getType() {
        return ViewType.PEOPLE_OUT_CLASS;
    }

    @Override
    public Size getConfig() {
        return RoomLayoutConfig.getInstance().getPptSize();
    }

}
