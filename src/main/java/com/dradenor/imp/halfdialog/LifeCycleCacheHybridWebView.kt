package com.dradenor.imp.halfdialog

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syronix.widget.CacheHybridWebView

/** A hybrid web view that pauses, resumes and releases itself with the page it is shown in. */
open class LifeCycleCacheHybridWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CacheHybridWebView(context, attrs), DefaultLifecycleObserver {

    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        release()
    }
}
