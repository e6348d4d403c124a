/*
 * Holds four text values in static fields that every user of the singleton shares, each starting
 * as an empty string. Each setter first offers the call to PatchProxy, then rejects null and
 * stores the value. The getters read the fields directly with no patch check. Nothing here clears
 * the values, so they last as long as the loaded class.
 */
package com.dradenor.imp.home.factory;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class WidgetTextState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WidgetTextState INSTANCE = new WidgetTextState();
    /**
     * The fields are static, so writes made through INSTANCE are seen by every reader in the
     * process.
     */
    private static String textFour = "";
    private static String textOne = "";
    private static String textThree = "";
    private static String textTwo = "";

    private WidgetTextState() {
    }

    public final String getTextOne() {
        return textOne;
    }

    public final void setTextOne(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30386, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // A null argument throws before the assignment, so a field can never become null through a
        // setter.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        textOne = str;
    }

    public final String getTextTwo() {
        return textTwo;
    }

    public final void setTextTwo(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30387, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        textTwo = str;
    }

    public final String getTextThree() {
        return textThree;
    }

    public final void setTextThree(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30388, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        textThree = str;
    }

    public final String getTextFour() {
        return textFour;
    }

    public final void setTextFour(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30389, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        textFour = str;
    }
}
