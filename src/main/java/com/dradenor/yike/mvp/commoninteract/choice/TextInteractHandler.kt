/*
 * Drives a two-button yes/no interaction card within the common interact flow. onParseData looks
 * up the views and then recolours them from the in-class skin, and onBindView sends clicks on both
 * texts to onClick. A click stores the chosen side in isYes, reports a submit event, replaces that
 * button's label with a spinning image and submits the answer. The success and failure callbacks,
 * and close, read isYes again to restore that same button. The submitting flag makes a click
 * return early while it is set.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.InClassSkin
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.yike.mvp.commoninteract.InteractSubmitData
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.util.ChangeSkinUtil

import java.io.File

class TextInteractHandler : AbsCommonInteractView() {

    private var bgLayout: FrameLayout? = null
    private var yesText: TextView? = null
    private var noText: TextView? = null
    private var yesImage: ImageView? = null
    private var noImage: ImageView? = null
    /**
     * Side of the last click, read later by the submit callbacks and by close to pick which image
     * and text to restore; it starts true, so a close before any click resets the yes button.
     */
    private var isYes = true

    override fun onParseData() { //解析view
        bgLayout = contentView?.findViewById(R.id.fl_selection_background)
        yesText = contentView?.findViewById(R.id.tv_yes)
        noText = contentView?.findViewById(R.id.tv_no)
        yesImage = contentView?.findViewById(R.id.iv_yes)
        noImage = contentView?.findViewById(R.id.iv_no)
        // Runs after the lookups above because applySkin writes into these views; called earlier,
        // every target would still be null and nothing would change.
        applySkin()

    }

    fun applySkin() {
        val skinType: Int = ChangeSkinUtil.getSkinType()
        // Only skin type 1 is recoloured; any other type keeps the layout's own colours and
        // images.
        if (skinType == 1) {
            val skinPath: String? = ChangeSkinUtil.loadInClassSkinPath()
            if (TextUtils.isEmpty(skinPath)) {
                return
            }
            val inClassSkin: InClassSkin? = ChangeSkinUtil.getInClassSkin()
            if (inClassSkin == null) {
                return
            }
            val yesNoCard = inClassSkin.yesNoCard
            val bgColor = yesNoCard.yesNoCardBgColor
            val yesTextColor = yesNoCard.yesNoCardYesTextColor
            val noTextColor = yesNoCard.yesNoCardNoTextColor
            val yesImg = yesNoCard.yesNoCardYesImg
            val noImg = yesNoCard.yesNoCardNoImg
            // All five values must be present; if any one is empty nothing is changed, so the card
            // is never half-skinned.
            if (!TextUtils.isEmpty(bgColor)
                && !TextUtils.isEmpty(yesTextColor)
                && !TextUtils.isEmpty(noTextColor)
                && !TextUtils.isEmpty(yesImg)
                && !TextUtils.isEmpty(noImg)
            ) {
                val bgDrawable: GradientDrawable? = bgLayout?.background as GradientDrawable
                if (activity != null && activity?.resources != null) {
                    bgDrawable?.setColor(ChangeSkinUtil.ColorParser.parseColor(bgColor))
                }
                yesText?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(yesTextColor))
                noText?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(noTextColor))
                // Images are read from the skin folder as name plus .png, e.g. skinPath /skin and
                // yesImg yes give /skin/yes.png.
                val yesDrawable =
                    BitmapDrawable(
                        activity?.getResources(),
                        ChangeSkinUtil.decodeBitmap(skinPath + File.separator + yesImg + ".png")
                    )
                ChangeSkinUtil.setViewStateDrawables(yesText, null, null, null, yesDrawable)
                val noDrawable =
                    BitmapDrawable(
                        activity?.getResources(),
                        ChangeSkinUtil.decodeBitmap(skinPath + File.separator + noImg + ".png")
                    )
                ChangeSkinUtil.setViewStateDrawables(noText, null, null, null, noDrawable)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.yk_text_interact
    }

    override fun onBindView() { //逻辑实现
        yesText?.setOnClickListener(this)
        noText?.setOnClickListener(this)
    }

    override fun computeViewHeight(): Int {
        // Fixed card height of 88dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(88f)
    }

    override fun onClick(v: View?) {
        if (submitting) {
            return
        }
        // Any view other than yesText counts as a no answer.
        isYes = v == yesText
        val content = if (isYes) "A" else "B"
        // Milliseconds since startTime, reported as how long the user took to answer.
        val duration = System.currentTimeMillis() - startTime
        EventTracker2.report(
            EventType.INTERACT_SUBMIT, "interact_id",
            interactId.toString(),
            "interact_type",
            pid.toString(),
            "answer_type", "3",
            "content",
            content,
            "duration",
            duration.toString(),
            "action_type",
            "0"
        )
        // The chosen button shows a spinner in place of its label until the submit returns.
        showButton(if (isYes) yesImage else noImage, if (isYes) yesText else noText)
        // Both outcomes restore the button, so a failed submit does not leave the spinner running;
        // isYes is read when the callback fires, not captured at click time.
        submit(content, false, object : SubmitCallback {
            override fun onSuccess(response: InteractSubmitData) {
                resetButton(if (isYes) yesImage else noImage, if (isYes) yesText else noText)
            }

            override fun onFailure(netError: NetError) {
                resetButton(if (isYes) yesImage else noImage, if (isYes) yesText else noText)
            }
        })
    }

    private fun resetButton(imageView: ImageView?, textView: TextView?) {
        imageView?.clearAnimation()
        imageView?.visibility = View.GONE
        // Puts back the label that showButton cleared, matching the side held in isYes.
        textView?.text = if (isYes) "是" else "否"
    }

    private fun showButton(imageView: ImageView?, textView: TextView?) {
        textView?.text = ""
        imageView?.visibility = View.VISIBLE
        imageView?.startAnimation(AnimationUtils.loadAnimation(LiveContext.getApplication(), R.anim.loading_rotate))
    }

    override fun hasFloatButton(): Boolean {
        return false
    }

    override fun close(event: InteractEvent?) {
        super.close(event)
        // Stops any spinner still running when the card closes during a submit.
        resetButton(if (isYes) yesImage else noImage, if (isYes) yesText else noText)
    }
}
