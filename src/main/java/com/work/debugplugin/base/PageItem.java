package com.work.debugplugin.base;

import android.view.View;

/** One tab of the debug dialog: its id for tracking, its title and its content. */
public class PageItem {
    /** The content of a tab. */
    public interface Content {
        View getView();

        /** Frees what the content holds; it is not shown again. */
        void destroy();
    }

    private final int pageId;
    private final CharSequence title;
    private final Content content;

    public PageItem(int pageId, CharSequence title, Content content) {
        this.pageId = pageId;
        this.title = title;
        this.content = content;
    }

    public int getPageId() {
        return pageId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }
}
