package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.homework.livecommon.LiveContext;

import java.lang.reflect.Field;

/**
 * Toasts for the live pages, shown on the main thread with the application context.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Fills in a custom toast's view. */
    public interface ViewBinder {
        void bindView(View view);
    }

    /** Fills in a custom toast's view. */
    public interface ViewInitializer {
        void initView(View view);
    }

    private ToastUtil() {
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static void show(final CharSequence text, final int duration, final int gravity) {
        final Context context = LiveContext.getApplication();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            Toast toast = Toast.makeText(context, text, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    public static void showToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, 0);
    }

    /** Shows the text at the given gravity. */
    public static void showToast(CharSequence text, int gravity) {
        show(text, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void showTip(CharSequence text) {
        showToast(text);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG, 0);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void show(int resId) {
        showToastRes(resId);
    }

    public static void showToastRes(int resId) {
        Context context = LiveContext.getApplication();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    /** Shown only on debug builds. */
    public static void showDebugToast(CharSequence text) {
        if (LiveContext.isDebug()) {
            showToast(text);
        }
    }

    /** A toast with its own layout, placed at gravity and offset; the binder fills the view. */
    public static void showCustomToast(final int layoutId, final int duration, final int gravity, final int xOffset,
                                       final int yOffset, final ViewBinder binder) {
        final Context context = LiveContext.getApplication();
        if (context == null) {
            return;
        }
        runOnMain(() -> {
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (binder != null) {
                binder.bindView(view);
            }
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }

    public static void showCustomToast(int layoutId, int gravity, final ViewInitializer initializer) {
        showCustomToast(layoutId, Toast.LENGTH_SHORT, gravity, 0, 0,
                view -> {
                    if (initializer != null) {
                        initializer.initView(view);
                    }
                });
    }

    /**
     * On Android 7.1 a toast shown after its window token went away crashes the app; this wraps the
     * toast's handler so that error is dropped. Later versions handle it themselves.
     */
    public static void fixToast(Toast toast) {
        if (toast == null || android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(original.getLooper()) {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    try {
                        original.dispatchMessage(msg);
                    } catch (RuntimeException ignored) {
                        // the window went away before the toast could be shown
                    }
                }
            });
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // not this platform's toast
        }
    }
}
