/*
 * Fills the page fields from a launch intent. parse first reads the url and inputHtml extras, then
 * applies the URL's query options through readUrl, then reads the remaining extras, so an extra
 * overrides the same option from the URL. For hideNav, landscapeType and loadingType, the current
 * value is the default, so a missing extra keeps what the URL or field already held. Most other
 * extras fall back to 0, false or null.
 */
package com.syronix.page.model;

import android.content.Intent;
import android.text.TextUtils;

/**
 * The parameters of a hybrid page activity, read from its launch intent (the extras written by the
 * page's intent builder) and from the page URL's query.
 */
public class PageParams extends HybridParamsInfo {
    public String inputHtml;
    /**
     * A value of 1 turns isShowTitleBar off, but no value turns it back on, so hideNav=1 in the
     * URL still hides the bar when the extra is 0.
     */
    public int hideNav;
    public int hideStatus;
    public int isLandscape;
    public boolean forbidBack;
    public boolean isFinish;
    public int postFunction;
    public String postParam;
    public int staBarFull;
    /** 0 plain loading view; 1 to 3 the animated web loading views. */
    public int loadingType;
    public boolean isHomeClick;
    public String dialogTitle;
    public String dialogSubTitle;
    public String dialogPositiveText;
    public String dialogNegativeText;
    /** Which exit-dialog button closes the page: 0 positive, 1 negative. */
    public int closeBtn;

    public void parse(Intent intent) {
        // A null intent leaves every field at its initial value, with isShowTitleBar still true.
        if (intent == null) {
            return;
        }
        inputUrl = intent.getStringExtra("url");
        inputHtml = intent.getStringExtra("inputHtml");
        // Must run after inputUrl is set and before the extras below, which may override the URL's
        // landscapeType and staticTitle.
        readUrl(inputUrl);
        hideNav = intent.getIntExtra("hideNav", hideNav);
        if (hideNav == 1) {
            isShowTitleBar = false;
        }
        hideStatus = intent.getIntExtra("hideStatus", 0);
        // Example: URL landscapeType=2 with no extra keeps 2; an extra of 0 replaces it with 0.
        landscapeType = intent.getIntExtra("landscapeType", landscapeType);
        isLandscape = intent.getIntExtra("isLandscape", 0);
        String title = intent.getStringExtra("staticTitle");
        // An empty staticTitle extra leaves a title taken from the URL in place.
        if (!TextUtils.isEmpty(title)) {
            staticTitle = title;
        }
        forbidBack = intent.getBooleanExtra("forbidBack", false);
        isFinish = intent.getBooleanExtra("isFinish", false);
        postFunction = intent.getIntExtra("postFunction", 0);
        postParam = intent.getStringExtra("postParam");
        staBarFull = intent.getIntExtra("staBarFull", 0);
        loadingType = intent.getIntExtra("loadingType", loadingType);
        isHomeClick = intent.getBooleanExtra("isHomeClick", false);
        dialogTitle = intent.getStringExtra("dialogTitle");
        dialogSubTitle = intent.getStringExtra("dialogSubTitle");
        dialogPositiveText = intent.getStringExtra("dialogPositiveText");
        dialogNegativeText = intent.getStringExtra("dialogNegativeText");
        // Read from the extra named dialogCloseBtn.
        closeBtn = intent.getIntExtra("dialogCloseBtn", 0);
    }
}
