/*
 * Supplies the half-stage layouts for the teacher video avatar by overriding the base view's
 * config hook. Unless the hot-patch proxy answers first, configAvatarViewConfig builds a new
 * anonymous config on each call, naming separate main, loading and error layout resources.
 */
package com.dradenor.yike.mvp.hx.teacher.component;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public class HalfTeacherVideoAvatarView extends TeacherVideoAvatarView {
    public static ChangeQuickRedirect changeQuickRedirect;

    
    public HalfTeacherVideoAvatarView(Context context) {
        super(context);
    }
    
    @Override
    public TeacherVideoAvatarView.AvatarViewConfig configAvatarViewConfig() {
        // When the patch proxy reports the call as supported, its result replaces the whole method
        // body and the default config below is never built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40840, new Class[0], TeacherVideoAvatarView.AvatarViewConfig.class);
        if (result.isSupported) {
            return (TeacherVideoAvatarView.AvatarViewConfig) result.result;
        }
        // The anonymous config only returns fixed resource ids, so every instance it builds gives
        // the same three layouts.
        return new TeacherVideoAvatarView.AvatarViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getMainLayoutId() {
                return R.layout.mvp_half_stage_video_avatar;
            }
            
            @Override
            public int getLoadingLayoutId() {
                return R.layout.half_stage_video_avatar_load;
            }
            
            @Override
            public int getErrorLayoutId() {
                return R.layout.half_stage_video_avatar_error;
            }
        };
    }
}
