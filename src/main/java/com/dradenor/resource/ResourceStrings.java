package com.dradenor.resource;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.homework.base.AppContextHolder;

/**
 * The app's strings by resource id, for code that has no context at hand ("" when there is none).
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(int id) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
