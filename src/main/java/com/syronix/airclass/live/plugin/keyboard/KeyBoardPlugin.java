/*
 * Adds one EditText at the bottom of the activity's content frame, fills it from the current
 * params, focuses it and asks for the soft keyboard. updateParams reapplies new params to the
 * field while it is open. queryInputContent sends the typed text to the last web view passed to
 * show, and hide removes the field, closes the keyboard and notifies the hide listener.
 */
package com.syronix.airclass.live.plugin.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syronix.airclass.live.plugin.keyboard.base.KeyBoardHideListener;
import com.syronix.airclass.live.plugin.keyboard.base.KeyBoardParams;

import org.json.JSONObject;

/**
 * A native input line over the courseware page. The page asks for it (show) and reads what was
 * typed (queryInputContent), which is handed to the page's "sqInputContent" function.
 */
public class KeyBoardPlugin {

    private KeyBoardParams params;
    private final KeyBoardHideListener hideListener;
    private EditText input;
    private WebView webView;

    public KeyBoardPlugin(KeyBoardParams params, KeyBoardHideListener hideListener) {
        this.params = params;
        this.hideListener = hideListener;
    }

    public void updateParams(KeyBoardParams params) {
        this.params = params;
        if (input != null) {
            apply();
        }
    }

    public void show(WebView webView) {
        // The web view is stored before the params check, so queryInputContent can reach it even
        // when no field was built.
        this.webView = webView;
        if (params == null || params.activity == null) {
            return;
        }
        // The field is created once and reused by later show calls until hide drops it.
        if (input == null) {
            input = new EditText(params.activity);
            input.setBackgroundColor(Color.WHITE);
            // android.R.id.content is the frame that holds the activity's layout, so the field
            // lies over the whole page.
            ViewGroup content = params.activity.findViewById(android.R.id.content);
            content.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        apply();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) params.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Runs only while input exists. A limit of 0 or less leaves the earlier filter and line count
     * in place, so setting a limit back to 0 does not remove it.
     */
    private void apply() {
        if (params.maxWordNum > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(params.maxWordNum)});
        }
        if (params.maxVisibleLines > 0) {
            input.setMaxLines(params.maxVisibleLines);
        }
        // setText runs after the length filter is set, so longer content is cut; for example, a
        // limit of 5 with content abcdefgh shows abcde.
        input.setText(params.content);
        // Places the cursor at the end of the text, which may have been cut.
        input.setSelection(input.getText().length());
    }

    public String getContent() {
        return input == null ? "" : input.getText().toString();
    }

    /** Sends the typed text to the page. */
    public void queryInputContent() {
        if (webView == null) {
            return;
        }
        // JSONObject.quote escapes quotes, backslashes and line breaks, so the text becomes one
        // valid JavaScript string literal.
        String arg = JSONObject.quote(getContent());
        // The page function is called only if it exists, and the result callback is null because
        // nothing is read back.
        webView.evaluateJavascript("window.sqInputContent && window.sqInputContent(" + arg + ")", null);
    }

    public void hide() {
        if (input != null && input.getParent() instanceof ViewGroup) {
            // The keyboard is closed before the field leaves the window, while its window token is
            // still valid.
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            ((ViewGroup) input.getParent()).removeView(input);
        }
        // The listener is told on every hide call, even when no field was showing.
        input = null;
        if (hideListener != null) {
            hideListener.hideSelf();
        }
    }
}
