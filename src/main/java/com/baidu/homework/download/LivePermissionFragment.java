/*
 * Shows a permission-check view and forwards its grant or denial to a listener set by the host.
 * newInstance stores the isForceCheck flag in the arguments. inflateView reads the flag back,
 * wires a PermissionChecker to the view and a relay listener, and applies the skin. Each onResume
 * asks the checker to request permissions again. The relay reads the listener field when a result
 * arrives, so setListener may be called after inflation, and results that arrive while the
 * listener is null are dropped.
 */
package com.baidu.homework.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.download.permission.PermissionChecker;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.listener.PermissionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LivePermissionFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Created in inflateView. onResume skips the request while it does not exist yet.
     */
    private PermissionChecker permissionChecker;
    private PermissionCheckView permissionView;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * The host's receiver for results. It stays null until setListener, and the relay drops
     * results while it is null.
     */
    private PermissionListener listener;

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Patch guard: when a runtime patch handles the call, isSupported is true and the body is
        // skipped. Most methods here share this check.
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9770, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        boolean z = false;
        // Missing arguments and a missing key both mean false. A fragment created without
        // newInstance therefore does not force the check.
        if (arguments != null && arguments.getBoolean("isForceCheck", false)) {
            z = true;
        }
        this.permissionView = (PermissionCheckView) findView(R.id.permission_view);
        // The relay forwards each result to whatever listener is set at that moment, rather than
        // the one present at inflation.
        this.permissionChecker = new PermissionChecker(getActivity(), this.permissionView, z, new PermissionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.livecommon.baseroom.listener.PermissionListener
            public void onGranted() {
                PermissionListener listener;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9777, new Class[0], Void.TYPE).isSupported || (listener = LivePermissionFragment.this.listener) == null) {
                    return;
                }
                listener.onGranted();
            }

            @Override // com.baidu.homework.livecommon.baseroom.listener.PermissionListener
            public void onDenied() {
                PermissionListener listener;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9778, new Class[0], Void.TYPE).isSupported || (listener = LivePermissionFragment.this.listener) == null) {
                    return;
                }
                listener.onDenied();
            }
        });
        // The skin is applied after the checker is built, and only if the view was found.
        PermissionCheckView permissionCheckView = this.permissionView;
        if (permissionCheckView != null) {
            permissionCheckView.changeSkin();
        }
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment, androidx.fragment.app.Fragment
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        PermissionChecker permissionChecker = this.permissionChecker;
        if (permissionChecker != null) {
            permissionChecker.requestPermissions();
        }
    }

    public final void setListener(PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9772, new Class[]{PermissionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener throws NullPointerException here, before the field is touched.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    public void clearViewCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.viewCache.clear();
    }

    @Override // com.baidu.homework.livecommon.base.LiveBaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the view cache after the view hierarchy is torn down.
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Keeps the flag in the arguments Bundle, which the framework restores when it recreates
         * the fragment. A plain field would be lost on recreation.
         */
        public final LivePermissionFragment newInstance(boolean isForceCheck) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isForceCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9776, new Class[]{Boolean.TYPE}, LivePermissionFragment.class);
            if (proxy.isSupported) {
                return (LivePermissionFragment) proxy.result;
            }
            LivePermissionFragment livePermissionFragment = new LivePermissionFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isForceCheck", isForceCheck);
            livePermissionFragment.setArguments(bundle);
            return livePermissionFragment;
        }
    }
}
