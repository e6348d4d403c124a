/*
 * Placeholder that inflates the Banxue loading layout and, in one state, swaps the logo image and
 * sets an 8dp top, left and right margin on it. The background is applied after that adjustment.
 * The view is then reported with the course-area size and the RECORD_BANXUE_AVATAR type.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class BanxueAvatarView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    public BanxueAvatarView(Activity activity) {
        super(activity);
        rootView = View.inflate(activity, R.layout.livecommon_banxue_loading_view_layout, null);
        // Both BigReaderStateUtil flags must be true; if either is false, the logo keeps the image
        // and margins given in the layout file.
        if (BigReaderStateUtil.INSTANCE.needHideLoading() && BigReaderStateUtil.INSTANCE.shouldShowLiveEnd()) {
            ImageView imageView = rootView.findViewById(R.id.logo);
            // The cast requires the logo's parent in this layout to be a FrameLayout. The existing
            // params are edited and set back so the new margins take effect.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(8.0F);
            layoutParams.leftMargin = DensityUtil.dp2px(8.0F);
            layoutParams.rightMargin = DensityUtil.dp2px(8.0F);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.livecommon_course_item_logo);
        }
        applyBackground(rootView);
    }

    @Override
    public Size getConfig() {
        // A hot patch that supports this call supplies the size; otherwise the course-area size is
        // used, as in AvatarLoadingView.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51371, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        return RoomLayoutConfig.getInstance().getCourseSize();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ViewType getType() {
        return ViewType.RECORD_BANXUE_AVATAR;
    }

    @Override
    public void release() {
    }
}
