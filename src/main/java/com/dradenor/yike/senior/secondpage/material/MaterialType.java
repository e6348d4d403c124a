/*
 * Kinds of material MaterialOpener distinguishes; NONE covers empty or unmatched type strings.
 */
package com.dradenor.yike.senior.secondpage.material;

import com.meituan.robust.ChangeQuickRedirect;

public enum MaterialType {
    NONE, PDF, PPT, WORD, EXCEL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
