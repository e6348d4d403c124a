package com.syronix.url;

import android.text.TextUtils;

/** Tells a URL (with a scheme, e.g. https:// or file://) from a plain file path. */
public final class UrlChecker {
    private UrlChecker() {
    }

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int index = text.indexOf("://");
        if (index <= 0) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            char c = text.charAt(i);
            boolean ok = Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.';
            if (!ok || (i == 0 && !Character.isLetter(c))) {
                return false;
            }
        }
        return true;
    }
}
