/*
 * Shows one reward entry: a title that fades in, and a PAG animation whose three text layers show
 * the reward count and whose image layers are filled from the item's state and a downloaded
 * picture. setData only stores values, and playAnimation starts the title fade and then builds the
 * PAG composition from them, so setData has to run first. The composition is given to the PAG view
 * only inside Glide's success or failure callback, after image slot 2 is filled, so playback waits
 * for the picture request to finish.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.animation2.playPagIfAllowed

import java.lang.ref.WeakReference

import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGView

class AiBxRewardGetItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var pagSmy: PAGView
    private var tvTitle: TextView
    private var ivNotGet: ImageView

    /**
     * Written into all three PAG text layers; 0 shows as empty text, and 0 or below blanks image
     * slot 1.
     */
    private var count: Int = 0
    private var imgUrl: String = ""
    /**
     * Weak reference to the constructing context, read by the Glide callbacks so they skip work
     * once the context is gone or its Activity is finishing or destroyed.
     */
    private var contextRef: WeakReference<Context>? = null
    //领取状态 true：已领取 false：未领取
    private var isGet: Boolean = false

    init {
        contextRef = WeakReference(context)
        val view = inflate(context, R.layout.ai_bx_reward_get_item_view, this)
        pagSmy = view.findViewById(R.id.pag_smy_item)
        tvTitle = view.findViewById(R.id.tv_smy_pro_title)
        ivNotGet = view.findViewById(R.id.iv_smy_not_get)
    }

    /**
     * Only stores values, and nothing is drawn until playAnimation reads them. Example: count 5
     * and isGet false put "5" in every text layer and later show ivNotGet.
     */
    fun setData(imgUrl: String, title: String, count: Int, isGet: Boolean) {
        tvTitle.text = title
        this.count = count
        this.imgUrl = imgUrl
        this.isGet = isGet
    }

    /**
     * The title fade runs on its own, and a failure while building the PAG composition is caught
     * and logged here, so the fade still completes and the caller sees no exception.
     */
    fun playAnimation(duration: Long = 300L) {
        val animatorSet = AnimatorSet()
        val titleAlphAnim = ObjectAnimator.ofFloat(tvTitle, "alpha", 0f, 1f).setDuration(duration)
        tvTitle.visibility = View.VISIBLE
        animatorSet.playTogether(titleAlphAnim)
        animatorSet.start()
        try {
            playPagAnimation()
        } catch (e: Exception) {
            AiBxConstants.logger.e("AiBxRewardGetItemView", " 动画播放异常" + e)
            e.printStackTrace()
        }
    }

    private fun playPagAnimation() {
        // Stops before loading assets or starting a Glide request when the view's context is a
        // finishing or destroyed Activity.
        if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
            return
        }

        val pagFile: PAGFile =
            PAGFile.Load(context.assets, "ai_bx_smy_get_item.pag")
        // The next lines read and replace text layers 0 to 2, so a file with fewer than three text
        // layers is left unplayed.
        if (pagFile.numTexts() < 3) {
            return
        }

        val textData = pagFile.getTextData(0)
        val reTextData = pagFile.getTextData(1)
        val cpTextData = pagFile.getTextData(2)
        // A count of 0 gives empty text; any other value, negatives included, is shown as its
        // decimal string, e.g. 12 becomes "12".
        textData.text = if (count == 0) "" else count.toString()
        reTextData.text = if (count == 0) "" else count.toString()
        cpTextData.text = if (count == 0) "" else count.toString()


        // Each text layer gets the family and style of the registered asset font before it is
        // written back with replaceText.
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

        // Image built from the embedded Base64 bytes; it goes into slot 0 when the reward is
        // collected and into slot 1 when count is 0 or less.
        val emptyImage: PAGImage = PAGImage.FromBytes(
            Base64.decode(
                "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7",
                Base64.DEFAULT
            )
        )
        if (isGet){
            pagFile.replaceImage(0, emptyImage)
        }
        if (count <= 0 ){
            pagFile.replaceImage(1, emptyImage)
        }
        //加载图片
        Glide.with(context).asBitmap().load(imgUrl)
            .into(object : CustomTarget<Bitmap>() {
                // pagFile is captured by this callback, so the text and image replacements above
                // are already in it when it becomes the view's composition.
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // Same context checks as at the start of playPagAnimation, repeated because
                    // the download finishes later and the Activity may have finished in the
                    // meantime.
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
                    // The downloaded bitmap fills image slot 2 before the composition is assigned
                    // and playback is handed to playPagIfAllowed.
                    val replaceImage = PAGImage.FromBitmap(bitmap)
                    pagFile.replaceImage(2, replaceImage)

                    pagSmy.composition = pagFile
                    pagSmy.playPagIfAllowed()
                }

                // On a failed download, slot 2 gets the bundled default reward picture, so the
                // animation still plays.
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
                    pagFile.replaceImage(2, mImage)

                    pagSmy.composition = pagFile
                    pagSmy.playPagIfAllowed()
                }

                // Nothing is done when Glide clears the target; the composition set earlier stays
                // as it is.
                override fun onLoadCleared(drawable: Drawable?) {
                }
            })

        // Runs right after the Glide request is started, not after it completes; ivNotGet is only
        // made visible here and is left untouched when isGet is true.
        if (!isGet){
            ivNotGet.visibility = View.VISIBLE
        }
    }



}
