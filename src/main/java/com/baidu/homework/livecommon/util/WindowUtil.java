package com.baidu.homework.livecommon.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive full-screen windows for the live pages and their dialogs.
 */
public final class WindowUtil {
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private WindowUtil() {
    }

    /** Hides the status and navigation bars; they come back briefly on a swipe. */
    public static void hideSystemUi(View decorView) {
        if (decorView != null) {
            decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public static void hideSystemUI(View decorView) {
        hideSystemUi(decorView);
    }

    public static void hideSystemBars(View decorView) {
        hideSystemUi(decorView);
    }

    public static void setImmersive(View decorView) {
        hideSystemUi(decorView);
    }

    public static void hideNavigation(View decorView) {
        hideSystemUi(decorView);
    }

    public static void hideNavigation(Window window) {
        if (window != null) {
            hideSystemUi(window.getDecorView());
        }
    }

    /** Keeps the bars hidden now and whenever they come back. */
    public static void setupDecorView(final View decorView) {
        if (decorView == null) {
            return;
        }
        hideSystemUi(decorView);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi(decorView);
            }
        });
    }

    /** Before a dialog shows: not focusable, so showing it does not bring the bars back. */
    public static void beforeShow(Window window) {
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /** After the dialog shows: focusable again. */
    public static void afterShow(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /** Back to the page's immersive state after the keyboard or a panel changed the window. */
    public static void resetWindow(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            hideSystemUi(window.getDecorView());
        }
    }
}
