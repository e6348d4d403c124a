/*
 * Hosts ad content in a FrameLayout with three alternative close buttons, all inflated from one
 * layout in the constructor. setOnCloseClickListener hides every button, then shows one chosen by
 * a code and wires it to run the given callback. Callers put their content into the frame from
 * getContentView.
 */
package com.dradenor.imp.module.ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.util2.ViewUtils;

public final class MofangDialogSDKView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FrameLayout contentView;
    private View closeBtn;
    private View closeBtnTL;
    private View closeBtnTR;

    // Bits 2 and 4 of the mask select the default attribute set and style
    public MofangDialogSDKView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 6 passes a null attribute set and style 0; the marker argument is
        // unused.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public MofangDialogSDKView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflating with this as root attaches the children directly, so the findViewById calls
        // below can reach them.
        LinearLayout.inflate(context, R.layout.home_ad_movie_sdk, this);
        this.contentView = findViewById(R.id.contentVideo);
        this.closeBtn = findViewById(R.id.close);
        this.closeBtnTL = findViewById(R.id.close_tl);
        this.closeBtnTR = findViewById(R.id.close_tr);
    }

    public final void setOnCloseClickListener(String str, Function0<Unit> function0) {
        View closeView;
        if (PatchProxy.proxy(new Object[]{str, function0}, this, changeQuickRedirect, false, 30692, new Class[]{String.class, Function0.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.gone(this.closeBtn);
        ViewUtils.gone(this.closeBtnTR);
        ViewUtils.gone(this.closeBtnTL);
        // str must not be null, because hashCode is called on it. Cases 48, 49 and 50 are the hash
        // codes of "0", "1" and "2", and equals rechecks each match: "1" picks closeBtnTL, "2"
        // picks closeBtnTR, and any other string picks closeBtn.
        switch (str.hashCode()) {
            case 48:
                closeView = str.equals("0") ? this.closeBtn : this.closeBtn;
                break;
            case 49:
                closeView = str.equals("1") ? this.closeBtnTL : this.closeBtn;
                break;
            case 50:
                closeView = str.equals("2") ? this.closeBtnTR : this.closeBtn;
                break;
            default:
                closeView = this.closeBtn;
                break;
        }
        ViewUtils.show(closeView);
        // If the layout lacks the chosen button, no listener is set and the callback can never
        // run.
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(view -> onCloseClicked(function0, view));
    }

    /**
     * The tapped view is ignored, and the callback runs once per tap.
     */
    private static final void onCloseClicked(Function0 function0, View view) {
        if (PatchProxy.proxy(new Object[]{function0, view}, null, changeQuickRedirect, true, 30693, new Class[]{Function0.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        function0.invoke();
    }

    public final FrameLayout getContentView() {
        return this.contentView;
    }
}
