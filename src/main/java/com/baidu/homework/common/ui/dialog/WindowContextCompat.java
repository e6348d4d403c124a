/*
 * Gives a view a wrapped context whose window manager swallows failures when adding windows.
 * fixContext() wraps the view's context in SafeContextWrapper. Only below API 28, and only when
 * the static probe set needsContextFix, that wrapper is written into View.mContext by reflection.
 * The wrapper's getApplicationContext() returns a cached WindowServiceContext, whose "window"
 * service is a WrappedWindowManager forwarding to the real one. addView is the one forwarded
 * method that alters the call: it removes an attached view first and logs failures instead of
 * throwing.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class WindowContextCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written once by the static block before any method runs; while false, the reflection step is
     * skipped.
     */
    static boolean needsContextFix;

    // The fix is applied only when android.view.ViewRootImplInjector is absent.
    static {
        try {
            Class.forName("android.view.ViewRootImplInjector");
        } catch (ClassNotFoundException unused) {
            needsContextFix = true;
        }
    }

    public static void fixContext(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8018, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wrapper is built on every call, even when setViewContext then leaves the view
        // unchanged.
        setViewContext(view, new SafeContextWrapper(view.getContext()));
    }

    // Replaces the view's mContext through reflection below API 28.
    private static void setViewContext(View view, Context context) {
        // There are three early exits: a supported patch, API 28 or newer, or no need found by the
        // static probe.
        if (PatchProxy.proxy(new Object[]{view, context}, null, changeQuickRedirect, true, 8019, new Class[]{View.class, Context.class}, Void.TYPE).isSupported || Build.VERSION.SDK_INT >= 28 || !needsContextFix) {
            return;
        }
        try {
            // getDeclaredField looks only at fields declared on View itself, and setAccessible
            // lifts the access check on that private field.
            Field declaredField = View.class.getDeclaredField("mContext");
            declaredField.setAccessible(true);
            declaredField.set(view, context);
        } catch (Throwable th) {
            // Any failure, such as the field being absent on a platform build, is printed and
            // ignored, and the view keeps its original context.
            th.printStackTrace();
        }
    }

    public static class SafeContextWrapper extends ContextWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Filled on the first getApplicationContext() call and reused after that.
         */
        Context applicationContext;

        SafeContextWrapper(Context context) {
            super(context);
        }

        @Override // android.content.ContextWrapper, android.content.Context
        public Context getApplicationContext() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8020, new Class[0], Context.class);
            if (proxy.isSupported) {
                return (Context) proxy.result;
            }
            if (this.applicationContext == null) {
                // The wrapper sits over the real application context. Only the window service is
                // changed, and every other lookup falls through to that context.
                this.applicationContext = new WindowServiceContext(getBaseContext().getApplicationContext());
            }
            return this.applicationContext;
        }

        public final class WindowServiceContext extends ContextWrapper {
            public static ChangeQuickRedirect changeQuickRedirect;

            private WindowServiceContext(Context context) {
                super(context);
            }

            @Override // android.content.ContextWrapper, android.content.Context
            public Object getSystemService(String str) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8021, new Class[]{String.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                if ("window".equals(str)) {
                    // A new wrapper is made on each call, around the window manager the base
                    // context returns. The equals test intercepts only the exact name "window",
                    // which is Context.WINDOW_SERVICE.
                    return new WrappedWindowManager((WindowManager) getBaseContext().getSystemService(str));
                }
                return super.getSystemService(str);
            }
        }

        public final class WrappedWindowManager implements WindowManager {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The real window manager. Every method except addView passes straight through to it.
             */
            private final WindowManager windowManager;

            private WrappedWindowManager(WindowManager windowManager) {
                this.windowManager = windowManager;
            }

            @Override // android.view.WindowManager
            public Display getDefaultDisplay() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8022, new Class[0], Display.class);
                if (proxy.isSupported) {
                    return (Display) proxy.result;
                }
                return this.windowManager.getDefaultDisplay();
            }

            @Override // android.view.WindowManager
            public void removeViewImmediate(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8023, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.windowManager.removeViewImmediate(view);
            }

            // Two more methods the platform's WindowManager requires of implementers; both are
            // handed on unchanged.
            public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
                this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            public android.graphics.Region getCurrentImeTouchRegion() {
                return this.windowManager.getCurrentImeTouchRegion();
            }

            @Override // android.view.ViewManager
            public void addView(View view, ViewGroup.LayoutParams layoutParams) {
                if (PatchProxy.proxy(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 8024, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // A view that still has a parent is removed at once, so the add below works on
                    // a detached view.
                    if (view.getParent() != null) {
                        this.windowManager.removeViewImmediate(view);
                    }
                    this.windowManager.addView(view, layoutParams);
                } catch (WindowManager.BadTokenException e) {
                    Log.i("WindowManagerWrapper", e.getMessage());
                } catch (Throwable th) {
                    Log.e("WindowManagerWrapper", "[addView]", th);
                }
            }

            @Override // android.view.ViewManager
            public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
                if (PatchProxy.proxy(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 8025, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.windowManager.updateViewLayout(view, layoutParams);
            }

            @Override // android.view.ViewManager
            public void removeView(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8026, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.windowManager.removeView(view);
            }
        }
    }
}
