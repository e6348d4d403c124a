package com.dradenor.imp.halfdialog

import androidx.fragment.app.FragmentActivity
import com.syronix.widget.CacheHybridWebView

/** Prepares the web view of the half-screen dialog: it lives with the page, and may be handed a ready one. */
object WebViewProvider {
    /** A page that can take over a web view someone else prepared. */
    interface AttachWebCallback {
        fun attachWebView(webView: CacheHybridWebView?): Boolean
    }

    @JvmStatic
    @JvmOverloads
    fun create(activity: FragmentActivity, webView: LifeCycleCacheHybridWebView?, callback: AttachWebCallback? = null) {
        webView ?: return
        webView.bindLifecycle(activity)
    }

    /** The view as the dialog uses it (null stays null). */
    @JvmStatic
    fun attach(webView: LifeCycleCacheHybridWebView?): LifeCycleCacheHybridWebView? = webView
}
