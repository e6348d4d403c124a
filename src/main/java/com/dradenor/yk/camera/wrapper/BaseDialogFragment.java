/*
 * Base for full-screen dialog fragments. Subclasses supply getLayoutId and initViews. onCreateView
 * inflates the layout, onViewCreated calls initViews and then onViewReady, onActivityCreated
 * registers this as the show listener and sizes the window, and onDestroy calls onReleaseResources
 * after the superclass. The attaching activity is held weakly, and both dismiss paths act only
 * when a dialog exists and that activity can still be reached. Methods that call PatchProxy.proxy
 * skip their own body when the result reports isSupported.
 */
package com.dradenor.yk.camera.wrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach. It is weak so that the fragment does not keep the activity alive. dismiss
     * and dismissAllowingStateLoss dereference it, so onAttach must have run before they are
     * called.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Layout resource that onCreateView inflates without attaching it to the container.
     */
    public abstract int getLayoutId();

    /**
     * Called from onViewCreated with the inflated root, before onViewReady.
     */
    public abstract void initViews(View view);

    public void onReleaseResources() {
    }

    /**
     * Runs when the dialog is shown, because onActivityCreated registers this fragment as the
     * dialog's OnShowListener.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
    }

    public void onViewReady() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 53032, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 53033, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; the second argument is a theme resource.
        setStyle(1, 2131886313);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 53034, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Both setters do nothing while getDialog() is null. Passing true to setBackKeyEnabled
        // installs a listener that consumes the back key, so back does not close the dialog until
        // another key listener replaces it.
        setCancelOnOutsideTouch(false);
        setBackKeyEnabled(true);
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 53035, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        initViews(view);
        onViewReady();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 53037, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // Without a dialog, neither the show listener nor the window size is set.
        if (dialog != null) {
            dialog.setOnShowListener(this);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The window fills the screen.
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // translucent status bar
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        onReleaseResources();
    }

    public void setCancelOnOutsideTouch(boolean z) {
        Dialog dialog;
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53040, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || (dialog = getDialog()) == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(z);
    }

    public void setBackKeyEnabled(final boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53041, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || getDialog() == null) {
            return;
        }
        // setOnKeyListener replaces any earlier listener, so the latest call decides whether back
        // is consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return BaseDialogFragment.interceptBackKey(z, dialogInterface, i, keyEvent);
            }
        });
    }

    @Override // androidx.fragment.app.DialogFragment
    public void show(FragmentManager fragmentManager, String str) {
        // Returns quietly for a null or destroyed manager, or when this fragment is already added,
        // so repeated calls never add it twice.
        if (PatchProxy.proxy(new Object[]{fragmentManager, str}, this, changeQuickRedirect, false, 53042, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported || fragmentManager == null || fragmentManager.isDestroyed() || isAdded()) {
            return;
        }
        try {
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag(str);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // An older fragment under the same tag is removed in the same transaction, so after
            // the commit only this fragment holds the tag.
            if (findFragmentByTag != null) {
                beginTransaction.remove(findFragmentByTag);
            }
            beginTransaction.add(this, str);
            // commitAllowingStateLoss does not throw after the host has saved its state, where
            // commit would throw IllegalStateException; the transaction runs asynchronously.
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the dialog then stays unshown.
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() == null) {
            return;
        }
        // dismiss also goes through the superclass's dismissAllowingStateLoss, so it cannot fail
        // on saved state. It does nothing if the dialog was never created or the activity has been
        // collected.
        if (this.activityRef.get() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public void dismissAllowingStateLoss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getDialog() == null) {
            return;
        }
        if (this.activityRef.get() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    // consumes the back key (code 4) when enabled
    private static boolean interceptBackKey(boolean z, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Returning true consumes both the down and the up event. Returning false leaves the key
        // to the dialog's default handling.
        return i == 4 && z;
    }
}
