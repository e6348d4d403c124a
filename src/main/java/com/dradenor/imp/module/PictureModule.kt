/*
 * Builds a picture module and wires up its taps and hot areas. initDataAndView stores the key
 * info, creates an ImageView sized from the item's style width and height, loads its image with
 * Glide into the container, and sends taps on it to the action manager with the item's uid. Child
 * components named "H" or "GH" are registered with the module manager and passed to the hot-area
 * handlers, and the module is laid out again if the item has a style. A nested Glide listener
 * reports the first loaded image unless reporting is skipped, reading the key info stored earlier.
 */
package com.dradenor.imp.module

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.imp.log.logError
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.Style
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.util.DebouncedClickListener
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.ViewLayoutHelper

class PictureModule @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbsHotAreaModule(context, attrs) {

    /**
     * Nullable and forwarded unchanged to the statistic call.
     */
    private var mKeyInfo: KeyInfo? = null

    fun initDataAndView(
        actionManager: ModuleActionManager,
        moduleManager: ModuleManager,
        keyInfo: KeyInfo?,
        item: ComponentItem,
        moduleHeight: Int,
        skipReport: Boolean = true
    ) {
        mKeyInfo = keyInfo
        // Must come after the assignment above, because this starts the image load whose listener
        // reads mKeyInfo.
        val pictureWidget = getPictureWidget(item, moduleHeight, skipReport, moduleManager)
        moduleContainerView?.addView(pictureWidget)

        // 整个模块绑定点击事件
        pictureWidget.setOnClickListener(
            DebouncedClickListener { v ->
                run {
                    actionManager.invokeAction(item.uid, false, null)
                }
            }
        )

        // A null list skips the loop, and children with any other name are ignored. Each matching
        // child is registered with moduleManager before its handler runs.
        item.componentList?.let {
            for (i in it) {
                if (i.componentName == "H") {
                    moduleManager.addComponentItem(i)
                    handleHotAreaData(i, actionManager)
                } else if (i.componentName == "GH") {
                    moduleManager.addComponentItem(i)
                    handleGradeDialogArea(i, actionManager, moduleManager)
                }
            }
        }

        val style = item.propsData?.style
        // Without a style, the module's layout is left as it was.
        style?.let {
            resetModuleHeight(moduleHeight, it)
        }
    }

    private fun resetModuleHeight(moduleHeight: Int, style: Style) {
        ViewLayoutHelper.INSTANCE.applyLayout(
            this, moduleHeight,
            -1, -2, style, null, 0, 0, 0, 0, false
        )
    }

    private fun getPictureWidget(
        item: ComponentItem,
        moduleHeight: Int,
        skipReport: Boolean = true,
        moduleManager: ModuleManager
    ): ImageView {
        val img = ImageView(context)
        // 坐标和指定宽高
        val style = Style()
        // Top and left are fixed at zero, so only the item's width and height are taken over, and
        // either may be null.
        style.top = 0f
        style.left = 0f
        style.width = item.propsData?.style?.width
        style.height = item.propsData?.style?.height
        // 尺寸、位置适配
        ViewLayoutHelper.INSTANCE.applyLayout(
            img, moduleHeight,
            -1, -2, style, null, 0, 0, 0, 0, false
        )
        // 拼装图片连接，去加载显示图片
        Glide.with(this)
            .load(item.propsData?.desc?.imageUrl?.let { ImgUrlUtilsKt.applyImgParts(it, moduleManager) })
            .listener(FirstFrameListener(skipReport, this))
            .into(img)
        return img
    }

    class FirstFrameListener(
        private val skipReport: Boolean,
        private val module: PictureModule
    ) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide go on with its usual failure handling on the target, and
            // no report is sent.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Runs on every resource-ready callback of this request. Since skipReport defaults to
            // true, a report is sent only when a caller passes false.
            if (!skipReport) {
                logError("===> HTI_006埋点：首帧图片加载上报")
                FlowPondUtil.instance.sendStatistic("HTI_006", module.mKeyInfo)
            }
            // Returning false lets Glide set the drawable on the ImageView itself.
            return false
        }
    }
}
