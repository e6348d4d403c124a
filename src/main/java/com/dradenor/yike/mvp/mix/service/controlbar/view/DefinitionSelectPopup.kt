/*
 * Shows a popup listing up to four video definitions and reports the one the user taps. The
 * constructor marks which items match the current label, binds them to four fixed text and icon
 * rows, sizes those rows from the screen height and opens the window at the top right. Taps on a
 * row's text or icon both call the listener with the item's type and the row's displayed text. A
 * row with an icon shows the title only and gets a gradient when selected; a row without one shows
 * the title plus resolution and gets a solid colour when selected.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.baidu.homework.common.net.img.ImageLoader
import com.syronix.widget.GradientAppCompatTextView
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition.DefinitionItem
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig

import java.util.ArrayList

/**
 * 清晰度选择弹窗
 * 展示清晰度列表，点击切换
 */
class DefinitionSelectPopup(
    private val context: Context,
    private var rootView: ViewGroup,
    definitionList: ArrayList<DefinitionItem>,
    currentShowText: String
) {
    /**
     * Callback for a tapped row; the title argument is the row's text at tap time, so it may
     * include the resolution suffix.
     */
    interface DefinitionSelectListener {
        fun onDefinitionSelected(definitionType: String, definitionTitle: String)
    }

    /** The selection listener as the room's definition helper implements it. */
    interface OnDefinitionSelectListener : DefinitionSelectListener
    /**
     * The click handlers read this field when tapped, not when bound, so setting the listener
     * after the constructor has already shown the popup still works; null makes taps do nothing.
     */
    fun setListener(listener: DefinitionSelectListener?) {
        this.listener = listener
    }

    private var listener: DefinitionSelectListener? = null

    /**
     * Recreated by each show() call and set to null by release().
     */
    private var popupWindow: PopupWindow? = null
    private val contentView: View
    private var layoutContainer: ConstraintLayout? = null
    /**
     * The eight row views and the container are found in bindDefinitions and stay null until it
     * runs.
     */
    private var definitionText0: GradientAppCompatTextView? = null
    private var definitionText1: GradientAppCompatTextView? = null
    private var definitionText2: GradientAppCompatTextView? = null
    private var definitionText3: GradientAppCompatTextView? = null
    private var definitionIcon0: ImageView? = null
    private var definitionIcon1: ImageView? = null
    private var definitionIcon2: ImageView? = null
    private var definitionIcon3: ImageView? = null
    //渐变色
    private val gradientColors = intArrayOf(
        Color.parseColor("#B783FF"),
        Color.parseColor("#98A4FD"),
        Color.parseColor("#98E6F7"),
        Color.parseColor("#69C3FC")
    )
    //渐变位置
    private val gradientPositions = floatArrayOf(
        0f,
        0.3f,
        0.7f,
        1f
    )

    /**
     * markSelected must run before bindDefinitions, because bindItemView picks each row's colour
     * from the isSelected flag it sets; show() comes last so the rows are filled and sized before
     * the window opens.
     */
    init {
        // Inflated without a parent view; it is only attached when show() sets it as the popup's
        // content.
        contentView = LayoutInflater.from(context).inflate(2131559336, null)
        markSelected(definitionList, currentShowText)
        bindDefinitions(definitionList)
        show()
    }

    /**
     * 绑定清晰度数据
     */
    fun bindDefinitions(definitionList: ArrayList<DefinitionItem>) {
        definitionText0 = contentView.findViewById(R.id.definition_text_0)
        definitionText1 = contentView.findViewById(R.id.definition_text_1)
        definitionText2 = contentView.findViewById(R.id.definition_text_2)
        definitionText3 = contentView.findViewById(R.id.definition_text_3)
        definitionIcon0 = contentView.findViewById(R.id.definition_img_0)
        definitionIcon1 = contentView.findViewById(R.id.definition_img_1)
        definitionIcon2 = contentView.findViewById(R.id.definition_img_2)
        definitionIcon3 = contentView.findViewById(R.id.definition_img_3)
        layoutContainer = contentView.findViewById(R.id.layout_container)

        // Only indices 0 to 3 have a branch, so items past the fourth are silently not shown.
        for (i in definitionList.indices) {
            when (i) {
                0 -> {
                    definitionText0?.setOnClickListener {
                        // Sends the row's current text rather than the item's title, so the
                        // listener gets "title resolution" when the row fell back to that text.
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText0?.text.toString())
                    }
                    // The icon repeats the text's handler so either part of the row selects the
                    // item.
                    definitionIcon0?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText0?.text.toString())
                    }
                    bindItemView(definitionText0, definitionIcon0,
                        definitionList[i].isSelected, definitionList[i])
                }
                1 -> {
                    definitionText1?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText1?.text.toString())
                    }
                    definitionIcon1?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText1?.text.toString())
                    }
                    bindItemView(definitionText1, definitionIcon1,
                        definitionList[i].isSelected, definitionList[i])
                }
                2 -> {
                    definitionText2?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText2?.text.toString())
                    }
                    definitionIcon2?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText2?.text.toString())
                    }
                    bindItemView(definitionText2, definitionIcon2,
                        definitionList[i].isSelected, definitionList[i])
                }
                3 -> {
                    definitionText3?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText3?.text.toString())
                    }
                    definitionIcon3?.setOnClickListener {
                        listener?.onDefinitionSelected(
                            definitionList[i].definitionType,
                            definitionText3?.text.toString())
                    }
                    bindItemView(definitionText3, definitionIcon3,
                        definitionList[i].isSelected, definitionList[i])
                }
            }
        }
        
        // 设置各个条目的高度和位置
        updateLayoutSizes(definitionList.size)
    }
    
    /**
     * 绑定条目视图
     */
    private fun bindItemView(textView: GradientAppCompatTextView?,
        icon: ImageView?, isSelected: Boolean, item: DefinitionItem) {
        // Visibility is set only for bound rows, so rows beyond the list size keep whatever the
        // layout gives them.
        textView?.visibility = View.VISIBLE
        // The icon path needs both a non-empty URL and an icon view; otherwise the resolution is
        // appended to the text instead.
        if (item.icon != null && item.icon.isNotEmpty() && icon != null) {
            textView?.text = item.title
            // The title-only text set above is replaced with title plus resolution by
            // IconLoadListener if the load fails.
            ImageLoader.with(context)
                .load(item.icon)
                .listener(IconLoadListener(icon, textView, item))
                .into(icon)

        } else {
            if (item.resolution != null) {
                textView?.text = item.title + " " + item.resolution
            } else {
                textView?.text = item.title
            }
        }
        if (isSelected) {
            // Checks only the URL, not the load result, so a selected row whose icon failed still
            // gets the gradient.
            if (item.icon != null && item.icon.isNotEmpty()) {
                textView?.setGradientColor(gradientColors, gradientPositions)
            } else {
                textView?.setDefaultColor(Color.parseColor("#2ED1A0"))
            }
        } else {
            textView?.setDefaultColor(Color.parseColor("#FFFFFF"))
        }
    }
    
    /**
     * 根据条目数量更新布局大小
     */
    private fun updateLayoutSizes(itemCount: Int) {
        val screenHeight = RoomLayoutConfig.getScreenHeight()
        // Integer division happens first, so heights step in whole units of screenHeight / 360;
        // e.g. 1080 gives 3 × 28 = 84 and 3 × 40 = 120, while 1000 gives 2 × 28 = 56.
        val itemHeight = screenHeight / 360 * 28
        val itemSpace = screenHeight / 360 * 40
        
        // 设置第1-3项的位置和高度
        val params1 = (definitionText1?.layoutParams ?: return) as ConstraintLayout.LayoutParams
        // Rows 1 to 3 are sized even when the list has fewer items.
        params1.topMargin = itemSpace
        params1.height = itemHeight
        definitionText1?.layoutParams = params1
        
        val params2 = (definitionText2?.layoutParams ?: return) as ConstraintLayout.LayoutParams
        params2.topMargin = itemSpace
        params2.height = itemHeight
        definitionText2?.layoutParams = params2
        
        val params3 = (definitionText3?.layoutParams ?: return) as ConstraintLayout.LayoutParams
        params3.topMargin = itemSpace
        params3.height = itemHeight
        definitionText3?.layoutParams = params3
        
        // 第0项的顶部留白使整个列表在竖直方向居中
        val paramsLast = (definitionText0?.layoutParams ?: return) as ConstraintLayout.LayoutParams
        
        // 列表总高度：项数*itemHeight + (项数-1)*itemSpace
        val totalHeight = itemHeight * itemCount
        // With screenHeight 1080 and 4 items: (1080 − 360 − 336) / 2 = 192; with 1 item: (1080 −
        // 84) / 2 = 498.
        val space = (screenHeight - itemSpace * (itemCount - 1) - totalHeight) / 2
        
        paramsLast.topMargin = space
        paramsLast.height = itemHeight
        definitionText0?.layoutParams = paramsLast
        
        // 如果只有一个清晰度，需要调整约束
        if (itemCount == 1) {
            // 第一项在父布局中水平居中
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
            // Copies the container's current constraints so only row 0's start and end links
            // change when applied.
            constraintSet.clone(layoutContainer)
            constraintSet.connect(R.id.definition_text_0, androidx.constraintlayout.widget.ConstraintSet.START, 
                androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 
                androidx.constraintlayout.widget.ConstraintSet.START)
            constraintSet.connect(R.id.definition_text_0, androidx.constraintlayout.widget.ConstraintSet.END, 
                androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 
                androidx.constraintlayout.widget.ConstraintSet.END)
            constraintSet.applyTo(layoutContainer)
        }
    }

    /**
     * 标记选中的清晰度
     */
    fun markSelected(definitionList: ArrayList<DefinitionItem>, currentShowText: String) {
        // An empty label returns early, so the items keep whatever isSelected values they already
        // had.
        if (TextUtils.isEmpty(currentShowText)) {
            return
        }
        for (i in definitionList.indices) {
            // Each item is matched on either its title or its resolution, so several items can end
            // up selected if they share a value.
            definitionList[i].isSelected = (currentShowText == definitionList[i].title
                    || currentShowText == definitionList[i].getResolution())
        }
    }

    /**
     * 显示 PopupWindow
     */
    fun show() {
        // Closes any previous window so repeated calls leave only one popup on screen.
        dismissPopup()

        // Integer division again; a screen width of 1920 gives 1920 / 640 = 3, so the width is 3 ×
        // 212 = 636.
        val popupWidth = RoomLayoutConfig.getScreenWidth() / 640 * 212
        popupWindow = PopupWindow(popupWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.contentView = contentView
        // A non-null background, together with isOutsideTouchable, lets a touch outside the popup
        // close it.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true

        try {
            // Anchored to the root's parent; if that parent is missing or not a View, the cast
            // throws, and the catch below logs the error and the popup is not shown.
            popupWindow?.showAtLocation(rootView.parent as View, Gravity.RIGHT or Gravity.TOP, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭弹窗
     */
    private fun dismissPopup() {
        // Exceptions from dismiss are swallowed so show() and release() always go on.
        try {
            popupWindow?.dismiss()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Only the window is dropped; the inflated content is kept, so show() can open it again.
        dismissPopup()
        popupWindow = null
    }

    /**
     * 图标加载监听器
     */
    private class IconLoadListener(private val iconView: ImageView,
        private val textView: GradientAppCompatTextView?, private val item: DefinitionItem) : RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // Hides the broken icon and puts back the title-plus-resolution text used by rows that
            // have no icon.
            iconView.visibility = View.GONE
            if (item.resolution != null) {
                textView?.text = item.title + " " + item.resolution
            } else {
                textView?.text = item.title
            }
            // Returning false leaves Glide's normal failure handling on the target in place.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Returning false lets Glide put the loaded drawable into the icon view as usual.
            return false
        }
    }
}
