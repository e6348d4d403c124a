/*
 * A concrete "小数-学生组" component that only supplies the avatar factory. The factory creates plain
 * LiveStudentAvatarView instances, caps the group at five, and separates avatars with vertical
 * dashed dividers. Everything else is inherited from the base service.
 */
package com.dradenor.yike.mvp.students.others.math.service;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.math.MathStudentAvatarFactory;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.ImaginaryLine;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

@ComponentAlias(name = "小数-学生组")
public class MathGroupStudentsComponentServiceImpl extends AbsMathGroupStudentsComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathGroupStudentsComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                 ViewGroup container, UserStatusManager userStatusManager) {
        super(host, videoPlayerPresenter, container, userStatusManager);
    }

    /**
     * This is called from the superclass constructor, before the subclass constructor body runs,
     * so it must not depend on this class's own instance state.
     */
    @Override
    public MathStudentAvatarFactory createAvatarViewFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50373, new Class[0], MathStudentAvatarFactory.class);
        if (result.isSupported) {
            return (MathStudentAvatarFactory) result.result;
        }
        return new MathStudentAvatarFactory() {
            @Override
            public <AvatarView extends LiveStudentAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50374, new Class[]{Context.class}, LiveStudentAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                return (AvatarView) new LiveStudentAvatarView(context);
            }

            // Five is the fixed size of the group. The base service's getAvatarCount reports this
            // value.
            @Override
            public int getMaxCount() {
                return 5;
            }

            @Override
            public int getAvatarCount() {
                // The number of avatars shown always equals the maximum, five.
                return getMaxCount();
            }

            @Override
            public View createDividerView(Context parent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 50375, new Class[]{Context.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                // dashWidth (30 dp) becomes the layout height and 1 dp the width, so the divider
                // stands vertically. The divider is centered vertically in its LinearLayout
                // parent.
                int dashWidth = DensityUtil.dp2px(30.0f);
                int dashGap = DensityUtil.dp2px(3.0f);
                // The color resource, the 2 dp value, the 3 dp gap, the flag and the 0.5 dp value
                // are passed to ImaginaryLine as given. Each dp value is converted to pixels by
                // DensityUtil for the current screen density.
                ImaginaryLine imaginaryLine = new ImaginaryLine(parent, parent.getResources().getColor(2131100427), DensityUtil.dp2px(2.0f), dashGap, true, DensityUtil.dp2px(0.5f));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(1.0f), dashWidth);
                params.gravity = Gravity.CENTER_VERTICAL;
                imaginaryLine.setLayoutParams(params);
                return imaginaryLine;
            }
        };
    }

    @Override
    public void onStreamUpdate(String stream) {

    }
}
