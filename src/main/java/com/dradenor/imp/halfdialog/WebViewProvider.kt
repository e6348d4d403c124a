package com.dradenor.imp.halfdialog

import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.action.HybridActionManager
import com.syronix.widget.CacheHybridWebView
import org.json.JSONException

/**
 * Prepares the web view of the half-screen dialog: it lives with the page, answers the page's action calls with the
 * web actions of those names, and may be handed a ready one.
 */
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
        webView.addActionListener(HybridWebView.ActionListener { action, params, pageCallback ->
            val webAction = HybridActionManager.getInstance().getWebAction(webView, action) ?: return@ActionListener
            webView.putAction(webAction)
            try {
                webAction.onAction(activity, params, pageCallback)
            } catch (e: JSONException) {
                webView.removeAction(webAction)
            }
        })
    }

    /** The view as the dialog uses it (null stays null). */
    @JvmStatic
    fun attach(webView: LifeCycleCacheHybridWebView?): LifeCycleCacheHybridWebView? = webView
}
