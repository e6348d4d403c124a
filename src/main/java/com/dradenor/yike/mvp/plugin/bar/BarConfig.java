/*
 * Mutable holder for a bar's display settings: emoji URLs, title, icon resource and visibility,
 * read and written through plain getters and setters.
 */
package com.dradenor.yike.mvp.plugin.bar;

import com.baidu.homework.common.net.model.v1.EmojiUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BarConfig() {
    }

    /**
     * Starts as an empty EmojiUrls object and the title as an empty string, while iconRes and
     * visibility start at 0; the setters accept null.
     */
    private EmojiUrls emojiUrls = new EmojiUrls();

    public final EmojiUrls getEmojiUrls() {
        return this.emojiUrls;
    }

    public final void setEmojiUrls(EmojiUrls emojiUrls) {
        if (PatchProxy.proxy(new Object[]{emojiUrls}, this, changeQuickRedirect, false, 43935, new Class[]{EmojiUrls.class}, Void.TYPE).isSupported) {
            return;
        }
        this.emojiUrls = emojiUrls;
    }

    private String title = "";

    /**
     * Only this setter and setEmojiUrls pass through a PatchProxy check; the int setters assign
     * directly.
     */
    public final void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 43936, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    private int iconRes;

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    private int visibility;

    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public final int getVisibility() {
        return this.visibility;
    }
}
