/*
 * Example dialog built on BaseDialogFragment. Its layout is one of two resources, picked by a flag
 * that ExampleEnabledProvider computes once per instance through a lazy. initViews wires one view
 * to dismiss the dialog, onResume replaces the base back-key listener so back is no longer
 * consumed, and onDestroyView empties exampleViews. Companion.newInstance builds a new dialog on
 * every call.
 */
package com.dradenor.yk.camera.wrapper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JYCorrectExampleDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * Evaluated on the first isExampleEnabled call, which comes when onCreateView asks for the
     * layout id. Later calls reuse that value even if the feature state changes.
     */
    private final Lazy exampleEnabledLazy = LazyKt.lazy((Function0) ExampleEnabledProvider.INSTANCE);
    public Map<Integer, View> exampleViews = new LinkedHashMap();

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final JYCorrectExampleDialog newInstance() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53332, new Class[0], JYCorrectExampleDialog.class);
            return proxy.isSupported ? (JYCorrectExampleDialog) proxy.result : new JYCorrectExampleDialog();
        }
    }

    private final boolean isExampleEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53324, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ((Boolean) this.exampleEnabledLazy.getValue()).booleanValue();
    }

    @Override // com.dradenor.yk.camera.wrapper.BaseDialogFragment
    public int getLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53325, new Class[0], Integer.TYPE);
        // Enabled selects the first resource and disabled the second.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : isExampleEnabled() ? 2131558911 : 2131558910;
    }

    @Override // com.dradenor.yk.camera.wrapper.BaseDialogFragment
    public void initViews(View view) {
        // A null root leaves the dialog without a click-to-close view.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 53326, new Class[]{View.class}, Void.TYPE).isSupported || view == null) {
            return;
        }
        // If the inflated layout lacks this id, no click handler is set. Touching outside still
        // does not cancel, because the base class turns that off.
        View findViewById = view.findViewById(2131361974);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view2) {
                    dismissOnClick(JYCorrectExampleDialog.this, view2);
                }
            });
        }
    }

    /**
     * Static target of the click listener. It goes through BaseDialogFragment.dismiss, so nothing
     * happens when the dialog or the activity is gone.
     */
    private static final void dismissOnClick(JYCorrectExampleDialog jYCorrectExampleDialog, View view) {
        if (PatchProxy.proxy(new Object[]{jYCorrectExampleDialog, view}, null, changeQuickRedirect, true, 53330, new Class[]{JYCorrectExampleDialog.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jYCorrectExampleDialog, "this$0");
        jYCorrectExampleDialog.dismiss();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // This runs after onCreateView has passed true, and setOnKeyListener replaces that
        // listener, so while the dialog is resumed back is left to the dialog's default handling.
        setBackKeyEnabled(false);
    }

    public void clearExampleViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.exampleViews.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the view references kept in exampleViews.
        clearExampleViews();
    }
}
