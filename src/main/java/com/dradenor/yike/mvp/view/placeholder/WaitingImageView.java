/*
 * Waiting page colored from the PPT size configuration. Under the first skin type with a non-empty
 * skin folder path, its image is replaced by a PNG named by the course-ware load state's
 * waitingImg; otherwise the layout's own image stays. Its type is BIG_READ_UNSTART and release
 * does nothing.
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

public class WaitingImageView extends BasePlaceholderView{
    private View rootView;

    public WaitingImageView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.classmvp_path_view, null);
        // Applied before the skin checks, so the color is set even when no skin image is used.
        applyBackground(rootView);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.waiting_image_view);
        String file = ChangeSkinUtil.loadInClassSkinPath();
        if (ChangeSkinUtil.isSkinTypeOne() && !TextUtils.isEmpty(file)) {
            final InClassSkin.CourseWareLoadState courseWareLoadState = ChangeSkinUtil.getInClassSkin().courseWareLoadState;
            // A missing load state or an empty waitingImg leaves the default image; for folder
            // /skins and waitingImg wait, the file read is /skins/wait.png.
            if (null != courseWareLoadState && !TextUtils.isEmpty(courseWareLoadState.waitingImg)) {
                Bitmap bitmap = ChangeSkinUtil.decodeBitmap(file + File.separator + courseWareLoadState.waitingImg + ".png");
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
        return ViewType.BIG_READ_UNSTART;
    }

    @Override
    public Size getConfig() {
        return RoomLayoutConfig.getInstance().getPptSize();
    }
}
