/*
 * Builds a bottom sheet dialog that shows one component view. initData and initGradeData follow
 * the same steps. First processDialogInfo styles the sheet from componentItem.propsData.desc. Then
 * content is added to the container. Last, handleDialog hands this view to SheetDialogFactory as
 * the sheet content. A desc.trigger of 1 creates the dialog and registers it right away; any other
 * value passes the created dialog to handleAction.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.module.adx.ComponentFactory
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.ViewLayoutHelper
import com.dradenor.imp.util2.cornerRadius
import com.dradenor.imp.util2.gone
import com.dradenor.imp.util2.logError
import com.dradenor.imp.util2.numberToPx
import com.dradenor.imp.util2.show

/**
 * 底部详情的弹出组件
 */
class DialogBottomModule @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : AbsDialogModule(context, attributeSet) {
    
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout must
     * be inflated here before roundContainer's findViewById runs below.
     */
    init {
        inflate(context, R.layout.item_dialog_bottom, this)
    }

    private val roundContainer: View? = findViewById(R.id.round_container)

    /**
     * 按年级展示组件内容的弹窗
     */
    fun initGradeData(activity: ZybBaseActivity, componentItem: ComponentItem, keyInfo: KeyInfo?, moduleActionManager: ModuleActionManager, moduleManager: ModuleManager) {
        processDialogInfo(activity, componentItem)
        val containerView = findViewById<ViewGroup>(R.id.container)
        // A missing keyInfo or gradeId reaches createGradeWidget as an empty string.
        val gradeId = keyInfo?.gradeId ?: ""
        logError("gradeId = $gradeId")
        // The trailing lambda lets the grade widget close the dialog itself through closeDialog.
        val component = ComponentFactory.INSTANCE.createGradeWidget(activity, componentItem, gradeId, moduleActionManager, keyInfo, true) {
            closeDialog()
        }
        //添加组件内容
        containerView.addView(component)
        // Passing true keeps the factory's own window background and records a dialog action when
        // the sheet is shown at once.
        handleDialog(activity, componentItem, keyInfo, moduleActionManager, true)
    }

    fun initData(activity: ZybBaseActivity, componentItem: ComponentItem, keyInfo: KeyInfo?, moduleActionManager: ModuleActionManager, moduleManager: ModuleManager) {
        processDialogInfo(activity, componentItem)
        val containerView = findViewById<ViewGroup>(R.id.container)
        handleItemComponent(componentItem, containerView, keyInfo, moduleActionManager, moduleManager)
        handleDialog(activity, componentItem, keyInfo, moduleActionManager)
    }

    /**
     * 处理弹窗信息
     */
    private fun processDialogInfo(activity: ZybBaseActivity, componentItem: ComponentItem) {
        // If propsData or desc is null, nothing here runs, and the title and close button keep
        // their layout defaults.
        componentItem.propsData?.desc?.let { dataModel ->
            //先做背景 上方两角为圆角
            runCatching {
                val radius = dataModel.cornerRadius(8f)
                // RoundRectShape reads x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top two corners get rounded.
                val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                val drawable = ShapeDrawable(RoundRectShape(radii, null, null))
                drawable.paint.color = Color.parseColor(dataModel.bgColor)
                background = drawable
            }

            //加标题
            val titleView = findViewById<TextView>(R.id.title_tv)
            // A failure at any step skips the steps after it. For example, a bad titleColor leaves
            // the text and size already applied.
            runCatching {
                //标题
                titleView.text = dataModel.title
                //标题大小
                titleView.textSize = ViewLayoutHelper.INSTANCE.scaleToScreen(dataModel.titleFs?.toFloat() ?: 36f)
                //标题颜色
                if(!dataModel.titleColor.isNullOrEmpty()) {
                    titleView.setTextColor(Color.parseColor(dataModel.titleColor))
                }
            }
            //是否具有标题 更改标题view的显示和隐藏
            if(dataModel.title.isNullOrEmpty()) {
                findViewById<View>(R.id.title_rl).gone()
            } else {
                findViewById<View>(R.id.title_rl).show()
            }

            //处理关闭
            val closeView = findViewById<View>(R.id.close_iv)
            // Only an explicit false hides the button; null shows it.
            if(dataModel.showClose == false) {
                closeView.gone()
            } else {
                closeView.show()
            }
            closeView.setOnClickListener {
                closeDialog()
            }
        }
    }

    /**
     * 处理弹窗逻辑
     */
    private fun handleDialog(activity: ZybBaseActivity, componentItem: ComponentItem, keyInfo: KeyInfo?, moduleActionManager: ModuleActionManager, isGradeData: Boolean = false) {
        // The bottom-sheet callback below dismisses through this same factory instance, so it must
        // stay one instance per call.
        val sheetDialogFactory = SheetDialogFactory()
        //弹窗的最大高度
        val maxHeight = numberToPx(600)
        val builder = sheetDialogFactory.newEditSheetDialog(activity, 0, maxHeight, maxHeight)
        builder.setContentMargins(0, 0, 0, 0)
            .setSheetPadding(0, 0,0, 0)
            .setSheetBackground(ColorDrawable(Color.TRANSPARENT))
            .setContentView(this)
            .setCanceledOnTouchOutside(componentItem.propsData?.desc?.closeOnClickModal == 1)
            .setBottomSheetCallback {
                sheetDialogFactory.dismissDialog()
            }

        if(!isGradeData) {
            builder.setWindowBackground(ColorDrawable(Color.TRANSPARENT))
        }

        if(componentItem.propsData?.desc?.trigger == 1){
            //立即展示
            builder.create().apply {
                //监听弹窗关闭
                registerDismiss(this, keyInfo, componentItem, isGradeData)
                //年级数据弹窗时登记弹窗动作
                if(isGradeData) {
                    moduleActionManager.addDialogAction(componentItem.uid, 2, this, keyInfo, componentItem)
                }
                // If uid is null, the statistic records an empty componentId.
                FlowPondUtil.instance.sendStatistic("HTI_017", keyInfo, "componentName", componentItem.componentName, "componentId", componentItem.uid ?: "")
            }
        } else {
            val dialog = builder.create()
            handleAction(dialog, componentItem, moduleActionManager, keyInfo, isGradeData)
        }
    }
}
