package com.dradenor.imp.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.ModuleManager
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.util.DebouncedClickListener
import com.dradenor.imp.util2.ViewUtils

/**
 * The page's bottom button (component "BB"): its text and colour come from the component, a tap
 * runs the component's action.
 */
class BottomBtnWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val button = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 17f
        setBackgroundColor(Color.parseColor("#FF6647"))
    }
    private var slideListener: ((Boolean, Float) -> Unit)? = null

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.numberToPx(50)))
    }

    fun setPayStyle(item: ComponentItem, actionManager: ModuleActionManager, keyInfo: KeyInfo?, moduleManager: ModuleManager) {
        val desc = item.propsData?.desc
        button.text = desc?.btntext ?: keyInfo?.btnText ?: ""
        desc?.btnbgColor?.takeIf { it.isNotEmpty() }?.let { color ->
            runCatching { button.setBackgroundColor(Color.parseColor(color)) }
        }
        button.setOnClickListener(DebouncedClickListener { actionManager.invokeAction(item.uid ?: "", false, null) })
    }

    /** Told when the page should scroll because the bar was swiped (up or down, by how much). */
    fun setSlideListener(listener: (Boolean, Float) -> Unit) {
        slideListener = listener
    }

    fun destroy() {
        button.setOnClickListener(null)
        slideListener = null
    }
}
