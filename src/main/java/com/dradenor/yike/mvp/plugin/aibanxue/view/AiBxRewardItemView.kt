/*
 * Shows one reward entry with a progress bar, a title and a PAG animation; the PAG text layers
 * carry the reward count and image slot 1 carries a downloaded picture. setData stores the values.
 * playInitialAnimationWithProgress shows the bar and title, sets the progress either directly on
 * low-end devices or after a fade, and then builds the PAG composition. The composition is given
 * to the PAG view only in Glide's success or failure callback, so the animation starts once the
 * picture request finishes, independently of the progress fade.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.base.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syronix.adx.AdxAdExchangeStatus
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.animation2.playPagIfAllowed

import java.lang.ref.WeakReference

import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGView

class AiBxRewardItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var pagSmy: PAGView
    private var tvTitle: TextView
    /**
     * Progress bar shown by playInitialAnimationWithProgress, which passes it the stored process
     * value.
     */
    private var progress: AiBxProgressBar

    private var count: Int = 0
    /**
     * Progress value handed to the bar, either at once or when the fade ends.
     */
    private var process: Int = 0
    private var imgUrl: String = ""
    /**
     * Weak reference to the constructing context, checked by the Glide callbacks before they touch
     * the composition.
     */
    private var contextRef: WeakReference<Context>? = null

    init {
        contextRef = WeakReference(context)
        val view = inflate(context, R.layout.ai_bx_reward_item_view, this)
        pagSmy = view.findViewById(R.id.pag_smy_item)
        tvTitle = view.findViewById(R.id.tv_smy_pro_title)
        progress = view.findViewById(R.id.pb_smy_pro)
    }

    /**
     * Only stores values, though the title is applied at once; call it before
     * playInitialAnimationWithProgress, which reads process, count and imgUrl.
     */
    fun setData(imgUrl: String, title: String, count: Int, process: Int) {
        tvTitle.text = title
        this.process = process
        this.imgUrl = imgUrl
        this.count = count
    }

    /**
     * Builds the composition from ai_bx_smy_item.pag; it is private and only started from
     * playInitialAnimationWithProgress, inside its try block.
     */
    private fun playPagAnimation() {
        if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
            return
        }

        val pagFile: PAGFile =
            PAGFile.Load(context.assets, "ai_bx_smy_item.pag")
        // Text layers 0 to 2 are read and replaced below, so a file with fewer than three text
        // layers is left unplayed.
        if (pagFile.numTexts() < 3) {
            return
        }

        val textData = pagFile.getTextData(0)
        val reTextData = pagFile.getTextData(1)
        val cpTextData = pagFile.getTextData(2)
        // A count of 0 gives empty text; any other value is shown as its decimal string, e.g. 7
        // becomes "7".
        textData.text = if (count == 0) "" else count.toString()
        reTextData.text = if (count == 0) "" else count.toString()
        cpTextData.text = if (count == 0) "" else count.toString()


        val font = PAGFont.RegisterFont(context.getAssets(), "fonts/poetsen_one.ttf", 0)
        textData.fontFamily = font.fontFamily
        textData.fontStyle = font.fontStyle
        reTextData.fontFamily = font.fontFamily
        reTextData.fontStyle = font.fontStyle
        cpTextData.fontFamily = font.fontFamily
        cpTextData.fontStyle = font.fontStyle

        pagFile.replaceText(0, textData)
        pagFile.replaceText(1, reTextData)
        pagFile.replaceText(2, cpTextData)

        // Image from the embedded Base64 bytes; it replaces slot 0 only when count is exactly 0,
        // so a negative count keeps slot 0 and shows e.g. "-2" as text.
        val emptyImage: PAGImage = PAGImage.FromBytes(
            Base64.decode(
                "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7",
                Base64.DEFAULT
            )
        )
        if (count == 0){
            pagFile.replaceImage(0, emptyImage)
        }
        //加载图片
        AiBxConstants.logger.i("AiBxRewardItemView", "initPagItem load: $imgUrl")
        // The request is made with the view's context; the weak reference is checked only in the
        // callbacks below.
        Glide.with(context).asBitmap().load(imgUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    if (contextRef == null) {
                        return
                    }
                    val mContext: Context? = contextRef?.get()
                    if (mContext == null) {
                        return
                    }
                    if (mContext is Activity) {
                        val ctx: Activity = mContext as Activity
                        if (ctx.isFinishing() || ctx.isDestroyed()) {
                            return
                        }
                    }
                    // The downloaded picture fills slot 1, and only then is the composition
                    // assigned and handed to playPagIfAllowed.
                    val replaceImage = PAGImage.FromBitmap(bitmap)
                    pagFile.replaceImage(1, replaceImage)

                    pagSmy.composition = pagFile
                    pagSmy.playPagIfAllowed()
                }

                // On failure, slot 1 gets the bundled default picture, so the animation still
                // plays.
                override fun onLoadFailed(drawable: Drawable?) {
                    if (contextRef == null) {
                        return
                    }
                    val mContext: Context? = contextRef?.get()
                    if (mContext == null) {
                        return
                    }
                    if (mContext is Activity) {
                        val ctx: Activity = mContext as Activity
                        if (ctx.isFinishing() || ctx.isDestroyed()) {
                            return
                        }
                    }
                    //默认图片
                    val mImage = PAGImage.FromAssets(
                        context.assets, "mix_ai_bx_task_item/ai_bx_reward_defaults.png"
                    )
                    pagFile.replaceImage(1, mImage)

                    pagSmy.composition = pagFile
                    pagSmy.playPagIfAllowed()
                }

                // Nothing is done when Glide clears the target; the composition set earlier stays
                // as it is.
                override fun onLoadCleared(drawable: Drawable?) {
                }
            })
    }

    /**
     * 带进度条动画的初始化播放
     */
    fun playInitialAnimationWithProgress(duration: Long = 300L) {
        // 显示进度条
        progress.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        // Low-end devices skip both fades and call setCurProgress straight away, e.g. process 60
        // goes to the bar at once; on this path the alpha of the bar and title is not animated.
        if (AdxAdExchangeStatus.isLowEndDevice(AppContextHolder.appContext)) {
            progress.setCurProgress(process)
        } else {
            val animatorSet = AnimatorSet()
            val progressAlphaAnim =
                ObjectAnimator.ofFloat(progress, "alpha", 0f, 1f).setDuration(duration)
            val titleAlphAnim =
                ObjectAnimator.ofFloat(tvTitle, "alpha", 0f, 1f).setDuration(duration)
            animatorSet.playTogether(progressAlphaAnim, titleAlphAnim)
            // setProgress waits for the fade: with duration 300 and process 60, the bar and title
            // go from alpha 0 to 1 over 300 ms and then setProgress(60) runs. Android also calls
            // onAnimationEnd after a cancel, so the progress is still set then.
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 执行进度条动画
                    progress.setProgress(process)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet.start()
        }
        // The PAG animation starts right away, not after the fade; an exception while building it
        // is logged and swallowed, so the progress and title still show.
        try {
            playPagAnimation()
        } catch (e: Exception) {
            AiBxConstants.logger.e("AiBxRewardItemView", " 动画播放异常" + e)
            e.printStackTrace()
        }

    }
}
