/*
 * Sizes the note camera area as a 4:3 height-to-width box inside the screen space left after fixed
 * bars, and remembers that size for later offset queries. It also builds the coloured page prompt
 * and wraps receiver registration with logging. layoutCamera must run before getContentTopOffset
 * includes the camera height. Receiver failures are logged, not thrown.
 */
package com.dradenor.yk.camera.wrapper.inroom

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.homework.livecommon.util.ActivityUtils
import com.baidu.homework.livecommon.util.DensityUtil

object NoteCameraHelper {

    /**
     * Height divided by width, not width divided by height.
     */
    private const val aspectRatio = 4.0 / 3

    private val headerHeight = DensityUtil.dp2px(48f)
    private val footerHeight = DensityUtil.dp2px(90f)
    private val bottomBarHeight = DensityUtil.dp2px(120f)

    /**
     * Null until layoutCamera runs; getContentTopOffset reads it.
     */
    private var cameraWidth: Int? = null
    private var cameraHeight: Int? = null

    @JvmStatic
    fun getContentTopOffset(): Int {
        // Before layoutCamera runs, this is only headerHeight, and the status bar height is never
        // added here.
        return headerHeight + (cameraHeight ?: 0)
    }

    /**
     * 布局尺寸确定：可用高度 = 屏幕高度 - header(48dp) - footer(90dp) - bottomBar(120dp) - 状态栏高度，
     * 相机区域在可用区域内按 4:3 的高宽比适配
     *
     * @param statusBarHeight 状态栏高度
     * @param cameraParent 相机View的父容器
     * @param loadingViewCenter 与cameraParent使用相同布局参数的容器
     */
    @JvmStatic
    fun layoutCamera(
        statusBarHeight: Int,
        cameraParent: View,
        loadingViewCenter: LinearLayout
    ): Point {
        val totalWidth = DensityUtil.getScreenWidth()
        val totalHeight = DensityUtil.getScreenHeight()
        val availableHeight = totalHeight - headerHeight - bottomBarHeight - footerHeight - statusBarHeight

        NoteDataManager.getLogger().e(
            TAG,
            "totalWidth = $totalWidth, totalHeight = $totalHeight, statusBarHeight = $statusBarHeight"
        )

        // With width 1080 and available height 1500, the ratio is 1.39, so width stays 1080 and
        // height becomes 1440. With available height 1200, the ratio is 1.11, so height is 1200
        // and width is 900.
        if (availableHeight * 1.0 / totalWidth > aspectRatio) {
            cameraWidth = totalWidth
            cameraHeight = (totalWidth * aspectRatio).toInt()
        } else {
            cameraHeight = availableHeight
            cameraWidth = (availableHeight / aspectRatio).toInt()
        }

        NoteDataManager.getLogger().e(TAG, "cameraWidth = $cameraWidth, cameraHeight = $cameraHeight")

        // Throws if cameraParent's layout params are not FrameLayout params.
        val params = (cameraParent.layoutParams as FrameLayout.LayoutParams).apply {
            height = cameraHeight!!
            width = cameraWidth!!
            topMargin = headerHeight + statusBarHeight
            gravity = Gravity.CENTER_HORIZONTAL
        }
        cameraParent.layoutParams = params

        // Both views get the same params object, so later edits to one apply to both.
        loadingViewCenter.layoutParams = params

        return Point(cameraWidth!!, cameraHeight!!)
    }

    @JvmStatic
    fun buildUploadHint(pageNo: Int): SpannableString {
        val text = "请上传第${pageNo}页笔记"
        val ellipse = SpannableString(text)
        // Colours 第 through 页 inclusive; for pageNo 3 the text is 请上传第3页笔记, start is 3 and end is
        // 6.
        val start = text.indexOf("第")
        val end = text.lastIndexOf("页") + 1
        if (start != -1 && end != -1 && end > start) {
            ellipse.setSpan(
                ForegroundColorSpan(Color.parseColor("#2ED1A0")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ellipse
    }

    @JvmStatic
    fun addReceiver(activity: Activity, receiver: BroadcastReceiver?, filter: IntentFilter) {
        NoteDataManager.getLogger().e(
            TAG,
            "${activity.javaClass.simpleName}.addListener, receiver = [$receiver], filter = [$filter]"
        )
        try {
            // A finishing activity is skipped. With a null permission and handler, onReceive runs
            // on the main thread.
            if (!ActivityUtils.isActivityFinishing(activity)) {
                activity.registerReceiver(receiver, filter, null, null)
            }
        } catch (e: Exception) {
            NoteDataManager.getLogger().e(TAG, e.message, e)
        }
    }

    @JvmStatic
    fun removeReceiver(activity: Activity, receiver: BroadcastReceiver?) {
        try {
            // Unregistering a receiver that is not registered throws; the exception is caught and
            // logged.
            activity.unregisterReceiver(receiver)
            NoteDataManager.getLogger().e(
                TAG,
                "${activity.javaClass.simpleName}removeListener, receiver = [$receiver]"
            )
        } catch (e: Exception) {
            NoteDataManager.getLogger().e(e.message, e)
        }
    }

    private const val TAG = "ClassNoteUtil"
}
