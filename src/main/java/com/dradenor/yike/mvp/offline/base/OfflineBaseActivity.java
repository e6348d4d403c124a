/*
 * Shared base for the offline screens. It keeps an edit-mode flag and uses it to drive the title
 * bar's right-hand action: the text switches between 管理 and 取消, and the action is grayed and
 * disabled when hidden. Whenever the top layout is shown, it sets the offline back icon and hides
 * the center and extra title views. Each non-trivial method first asks the Robust PatchProxy hook
 * whether a patch handles the call, and if so returns early or returns the patch's result.
 */
package com.dradenor.yike.mvp.offline.base;

import android.view.View;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.activity.feature.ActivityFeatures;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

public class OfflineBaseActivity extends LiveBaseActivity implements ActivityFeatures, OfflineDialogCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by setRightBtn to choose the action text, and cleared there when the button is hidden.
     */
    private boolean mEditMode;

    public final void setEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }

    public final boolean isEditMode() {
        return this.mEditMode;
    }

    @Override
    public void resetButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fires the title-mode view's click listener as if it were tapped; nothing happens when
        // there is no such view.
        View view = getTitleModeView();
        if (view != null) {
            view.performClick();
        }
    }

    @Override
    public boolean readSavedFlags() {
        return true;
    }

    @Override
    public void setTopLayoutVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41624, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The offline icon and hidden title parts are applied after the base class's own setup
        // runs.
        super.setTopLayoutVisible(visible);
        setLeftButtonIcon(R.drawable.offline_back_icon);
        View mainTitleExtra = titleBar.findViewById(R.id.TV_esTitleBar_custom_center_title);
        mainTitleExtra.setVisibility(View.GONE);
        setTitleExtraVisible(false);
    }

    @Override
    public void setRightBtn(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41625, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String actionName = "管理";
        // When hidden, the label is grayed, disabled and taken out of edit mode, so the next
        // visible call shows 管理; the text itself is not changed here.
        if (!visible) {
            setTitleTextColor(actionName, com.syronix.design.R.color.BK2);
            setTitleModeEnabled(false);
            mEditMode = false;
        } else {
            setTitleTextColor(actionName, android.R.color.black);
            setTitleModeEnabled(true);
            // When visible, the text follows the flag, e.g. with mEditMode true the button reads
            // 取消.
            if (mEditMode) {
                actionName = "取消";
            }
            setTitleText(actionName);
        }
    }

    @Override
    public int getContentWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41626, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return DensityUtil.isTablet(AppContextHolder.getAppContext()) ? 1024 : 360;
    }

    @Override
    public void setLeftBtn(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41627, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The visible argument is not used; the title extra is hidden either way.
        super.setTitleExtraVisible(false);
    }
}
