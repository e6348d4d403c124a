/*
 * Wraps a BoxPresenter so the reward box can be shown from a plugin bound to an activity. The
 * constructor stores the context and ids, then builds the presenter at once. It passes the course,
 * class, live room and group ids to the presenter as strings. show later asks that presenter to
 * display the box with no close listener.
 */
package com.dradenor.yike.mvp.plugin.box;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.box.BoxPresenter;
import com.dradenor.yike.mvp.dialog.RewardBoxView;

public final class BoxPlugin extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set once during construction through setBoxManager; read it through getBoxManager, which
     * throws when it is unset.
     */
    public BoxPresenter boxManager;
    private final long courseId;
    private final long classId;
    private final long groupId;

    public final BoxPresenter getBoxManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44089, new Class[0], BoxPresenter.class);
        if (proxy.isSupported) {
            return (BoxPresenter) proxy.result;
        }
        BoxPresenter boxPresenter = this.boxManager;
        if (boxPresenter != null) {
            return boxPresenter;
        }
        // Throws an uninitialized-property exception when boxManager is unset; the return after it
        // is not reached.
        Intrinsics.throwUninitializedPropertyAccessException("boxManager");
        return null;
    }

    public final void setBoxManager(BoxPresenter boxPresenter) {
        if (!PatchProxy.proxy(new Object[]{boxPresenter}, this, changeQuickRedirect, false, 44090, new Class[]{BoxPresenter.class}, Void.TYPE).isSupported) {
            // A null presenter is rejected here, so boxManager is never set to null through this
            // setter.
            Intrinsics.checkNotNullParameter(boxPresenter, "<set-?>");
            this.boxManager = boxPresenter;
        }
    }

    public BoxPlugin(Context context, long groupId, long courseId, long classId) {
        // context must be an Activity: the cast runs before the null check, so any other context
        // fails with ClassCastException.
        super((Activity) context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.groupId = groupId;
        this.courseId = courseId;
        this.classId = classId;
        // The presenter is built inside the constructor, so getBoxManager works as soon as
        // construction returns.
        initBoxManager();
    }

    private final void initBoxManager() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44091, new Class[0], Void.TYPE).isSupported) {
            // The live room id is looked up once here; later changes to it do not reach this
            // presenter.
            setBoxManager(new BoxPresenter(this.context, String.valueOf(this.courseId), String.valueOf(this.classId), String.valueOf(RoomData.getLiveRoomId(this.courseId, this.classId)), String.valueOf(this.groupId), false, 32, null));
        }
    }

    @Override // com.baidu.homework.livecommon.base.PluginPresenterV2
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (!PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 44092, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
            super.onDestroy(lifecycleOwner);
        }
    }

    public final void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44093, new Class[0], Void.TYPE).isSupported) {
            try {
                // Exceptions from showing the box are printed and swallowed, so a display failure
                // never reaches the caller of BoxComponentService.showBox.
                getBoxManager().showBox((RewardBoxView.CloseListener) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
