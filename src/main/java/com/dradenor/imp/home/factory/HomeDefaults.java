/*
 * Supplies the empty string as the default JSON text through one static method.
 */
package com.dradenor.imp.home.factory;

import com.meituan.robust.ChangeQuickRedirect;

public class HomeDefaults {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getEmptyJson() {
        return "";
    }
}
