/*
 * Turns a ComponentItem's props into a centered dialog. initData styles the title, background and
 * close button, fills content_container through handleItemComponent, then calls handleDialog,
 * which wraps this view in a SheetDialogFactory custom dialog. When the dialog binds the view,
 * DialogLayoutCallback sizes the outer root to the screen, sets the content card's width and calls
 * setContentMaxHeight to cap its height after layout. The two RelativeLayout fields are looked up
 * once in init and then shared by initData, the callback and setContentMaxHeight.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.AlertParams
import com.baidu.homework.common.ui.dimen.DensityUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.R
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.ViewLayoutHelper
import com.dradenor.imp.util2.dpToPx
import com.dradenor.imp.util2.gone
import com.dradenor.imp.util2.logError
import com.dradenor.imp.util2.show

/**
 * JvmOverloads produces both the (Context) and (Context, AttributeSet) constructors, so the view
 * can be built from code or from XML.
 */
class DialogMiddleModule @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbsDialogModule(context, attrs) {
    /**
     * Outer layout that bindCustomView stretches to full screen size; when closeOnClickModal is 1,
     * a tap on it closes the dialog.
     */
    private var dialogRootView: RelativeLayout? = null
    /**
     * Content card whose background, width and capped height are all set in this class.
     */
    private var dialogContentRootView: RelativeLayout? = null

    companion object {
        /**
         * Hook object passed to every PatchProxy.proxy guard in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 调整对话框内容宽度与外层容器尺寸
    class DialogLayoutCallback(
        private val item: ComponentItem,
        private val module: DialogMiddleModule, // 注入Module引用以访问rootView
    ) : AlertParams() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun bindCustomView(
            controller: AlertController,
            contentView: View,
        ) {
            // When the patch hook handles the call, isSupported is true and the body below is
            // skipped; the same guard opens every method here.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        controller,
                        contentView
                    ),
                    this,
                    changeQuickRedirect,
                    false,
                    30613,
                    arrayOf<Class<*>>(AlertController::class.java, View::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }

            // Default binding runs first, so the width and height values set below are the ones
            // that remain.
            super.bindCustomView(controller, contentView)

            val desc = item.propsData
            // The whole chain can yield null, which makes the content width fall back to the
            // default on the next line.
            val width = ViewLayoutHelper.INSTANCE.scaleToScreen(desc?.style?.width)?.toInt()

            module.dialogContentRootView?.layoutParams?.apply {
                // Default width is the screen width minus 80dp; for example, a 1080px screen at
                // density 3 gives 1080 - 240 = 840px.
                this.width = width ?: (DensityUtil.getScreenWidth() - this@DialogLayoutCallback.dpToPx(80f))
            }

            module.dialogRootView?.layoutParams?.apply {
                this.width = DensityUtil.getScreenWidth()
                this.height = DensityUtil.getScreenHeight()
            }

            // outer_container is looked up in the dialog's contentView, not in this module; if it
            // is not found, the block is skipped.
            contentView.findViewById<View>(R.id.outer_container)?.let { outerContainer ->
                outerContainer.setBackgroundColor(Color.TRANSPARENT)
                outerContainer.layoutParams = outerContainer.layoutParams.apply {
                    this.width = DensityUtil.getScreenWidth()
                    // This call only registers a layout listener and posts a task, so placing it
                    // among the size assignments does not change their values.
                    module.setContentMaxHeight(item)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                outerContainer.requestLayout()
            }
        }
    }

    init {
        // Inflates into this view, so the findViewById calls here and in initData search this
        // inflated layout.
        inflate(context, R.layout.imp_component_dialog_middle_module, this)
        dialogRootView = findViewById(R.id.root_view)
        dialogContentRootView = findViewById(R.id.content_root_view)
    }

    fun initData(
        activity: ZybBaseActivity,
        item: ComponentItem,
        info: KeyInfo,
        actionManager: ModuleActionManager,
        moduleManager: ModuleManager,
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    activity,
                    item,
                    info,
                    actionManager,
                    moduleManager
                ),
                this,
                changeQuickRedirect,
                false,
                30605,
                arrayOf<Class<*>>(
                    ZybBaseActivity::class.java,
                    ComponentItem::class.java,
                    KeyInfo::class.java,
                    ModuleActionManager::class.java,
                    ModuleManager::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // With no desc, no styling is applied, but the content is still filled and the dialog is
        // still built.
        item.propsData?.desc?.let { desc ->
            dialogContentRootView?.apply {
                // Color.parseColor throws on a missing or malformed string; runCatching swallows
                // it and the layout's default background remains.
                this.runCatching {
                    this.setBackgroundColor(Color.parseColor(desc.bgColor))
                }
            }
            val dialogTitle: TextView = findViewById(R.id.dialog_title)
            // The steps run in order and stop at the first exception, so a bad titleColor leaves
            // the text set but skips the size.
            dialogTitle.runCatching {
                this.text = desc.title
                this.setTextColor(Color.parseColor(desc.titleColor))
                // titleFs defaults to 24 before screen scaling.
                this.setTextSize(ViewLayoutHelper.INSTANCE.scaleToScreen(desc.titleFs?.toFloat() ?: 24F))
            }

            val dialogCloseTitle = findViewById<View>(R.id.dialog_close_title)
            val dialogCloseBottom = findViewById<View>(R.id.dialog_close_bottom)
            val dialogCloseTL = findViewById<View>(R.id.dialog_close_tl)
            val dialogCloseTR = findViewById<View>(R.id.dialog_close_tr)

            // closePos selects one of the four close views; null or any unlisted value picks the
            // bottom one.
            val dialogCloseBtn = when (desc.closePos) {
                "top" -> dialogCloseTitle
                "lt" -> dialogCloseTL
                "rt" -> dialogCloseTR
                else -> dialogCloseBottom // 默认为底部关闭
            }

            // All four are hidden first, so at most the selected one can become visible below.
            dialogCloseTitle.gone()
            dialogCloseBottom.gone()
            dialogCloseTR.gone()
            dialogCloseTL.gone()

            if (desc.title.isNullOrEmpty()) {
                findViewById<View>(R.id.dialog_title_container).gone()
            } else {
                findViewById<View>(R.id.dialog_title_container).show()
            }
            if (desc.showClose == true) {
                dialogCloseBtn.show()
            } else {
                dialogCloseBtn.gone()
            }
            // The listener is attached even when the button is hidden; it only fires if showClose
            // made it visible.
            dialogCloseBtn.setOnClickListener {
                closeDialog.invoke()
            }
        }
        // 填充内容容器
        val contentContainer = findViewById<ViewGroup>(R.id.content_container)
        // The content is filled before handleDialog creates the dialog around this view.
        handleItemComponent(item, contentContainer, info, actionManager, moduleManager)
        handleDialog(activity, info, item, actionManager)
    }

    private fun handleDialog(
        activity: ZybBaseActivity,
        info: KeyInfo,
        item: ComponentItem,
        actionManager: ModuleActionManager,
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    activity,
                    info,
                    item,
                    actionManager
                ),
                this,
                changeQuickRedirect,
                false,
                30606,
                arrayOf<Class<*>>(
                    ZybBaseActivity::class.java,
                    KeyInfo::class.java,
                    ComponentItem::class.java,
                    ModuleActionManager::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // 创建自定义样式的 Dialog
        val builder = SheetDialogFactory()
            .newCustomDialog(activity)                    // Dialog 实例
            .setCustomView(this)
            .setZeroPadding(true)
            .setCanceledOnTouchOutside(item.propsData?.desc?.closeOnClickModal == 1)
            .setCustomizer(DialogLayoutCallback(item, this))
        // closeOnClickModal == 1 controls both outside-touch cancel on the builder and the
        // tap-to-close on the full-screen root.
        if (item.propsData?.desc?.closeOnClickModal == 1) {
            dialogRootView?.setOnClickListener {
                closeDialog.invoke()
            }
        }
        "handleAction: trigger=${item.propsData?.desc?.trigger}".logError()
        // With trigger 1 the dialog is created, registerDismiss is called and a statistic is sent;
        // any other value, including null, passes the created dialog to handleAction instead.
        if (item.propsData?.desc?.trigger == 1) {
            builder.create().let {
                registerDismiss(it, info, item)
            }
            FlowPondUtil.instance.sendStatistic(
                "HTI_017",
                info,
                "componentName",
                item.componentName,
                "componentId",
                item.uid ?: "",
            )
        } else {
            handleAction(
                builder.create(),
                item,
                actionManager,
                info
            )
        }
    }

    /**
     * 设置内容视图的最大高度
     *
     * 布局完成后若内容高度超过预期最大高度，则将内容容器高度限制为预期最大高度。
     *
     * @param item 组件数据，用于获取样式信息
     */
    private fun setContentMaxHeight(item: ComponentItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                30607,
                arrayOf<Class<*>>(ComponentItem::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // 计算预期最大高度
        // 根据样式宽度选择最大高度：
        // - 宽度 5.6 => 7
        // - 其他情况 => 10.5
        // - 换算结果为空时 => 340dp
        val desc = item.propsData
        // Null or any value other than exactly 5.6f goes to the else branch.
        val width = desc?.style?.width
        // The selected value is scaled by scaleToScreen; the 340dp fallback is used only when that
        // call returns null.
        val expectedMaxHeight = (ViewLayoutHelper.INSTANCE.scaleToScreen(
            when (width) {
                5.6f -> 7f
                else -> 10.5f
            }
        ) ?: DensityUtil.dpToPx(340f)).toInt()

        dialogContentRootView?.let {
            // The listener runs on every layout pass and never shrinks a card already within the
            // limit; for example, with a 900px limit, a card measured at 1200px is set to 900px.
            it.viewTreeObserver?.addOnGlobalLayoutListener {
                if (it.height > expectedMaxHeight) {
                    it.layoutParams.height = expectedMaxHeight
                    it.requestLayout()
                }
            }
        }
        // Inside this Runnable, requestLayout is called on the module itself, not on the card, and
        // runs after the current message, so the listener above gets another layout pass to check.
        dialogContentRootView?.post {
            requestLayout()
        }
    }
}
