/*
 * A numeric fill-in interaction card: the learner taps on-screen digit and point keys to build an
 * answer of at most 15 characters, which is shown in a text view and sent through the base class's
 * submit flow. onParseData starts a looping alpha animation and applies skin colors, onBindView
 * wires the keys, and parseInteractId stores the expected answer from the plugin JSON. On submit,
 * buildRequest compares the typed text with that answer to set resultCode, then packs room timing
 * data and a JSON answer list into a request. inputBuffer is the shared state: key clicks and
 * deletes change it, updateInputView mirrors it into the UI, and close clears it.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.commoninteract.InteractScoreHelper
import com.dradenor.yike.mvp.commoninteract.InteractSubmitData
import com.dradenor.yike.mvp.commoninteract.model.InsertCardAnswer
import com.dradenor.yike.mvp.commoninteract.resolveInteractType
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import org.json.JSONException
import org.json.JSONObject

class InsertView : AbsCommonInteractView() {
    companion object {
        private const val TAG: String = "InsertView"
    }

    /**
     * Expected answer from parseInteractId. It is reset to null first, so a card with no plugin
     * data carries none, and it is copied into each answer JSON by buildAnswerJson.
     */
    private var correctAnswer: String? = null
    /**
     * Created on the first startObject call and kept afterwards; stopObject cancels it but does
     * not drop it, so later starts reuse the same animator.
     */
    private var objectAnimator: ObjectAnimator? = null
    /**
     * -1 means no result. buildRequest sets it from resolveInteractType only when input is
     * non-empty, and onLcsClose's failure path reads it through getResultCode.
     */
    private var resultCode: Int = -1

    /**
     * Fixed interaction type for this card, set when the instance is built.
     */
    init {
        interactType = 23
    }

    /**
     * Each view is looked up lazily from contentView on first access. Kotlin's lazy caches
     * whatever it first computes, null included, so touching these before the layout exists leaves
     * them null for good.
     */
    private val constraintLayout: ConstraintLayout? by lazy {
        contentView?.findViewById<ConstraintLayout>(R.id.constraint_layout)
    }

    private val keyboardLayout: LinearLayout? by lazy {
        contentView?.findViewById<LinearLayout>(R.id.keyboard_input_layout)
    }

    private val inputTextView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.tv_input)
    }

    private val animView: View? by lazy {
        contentView?.findViewById<View>(R.id.view_anim)
    }

    private val submitBackgroundView: View? by lazy {
        contentView?.findViewById<View>(R.id.bg_submit)
    }

    private val keyOneView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_one)
    }

    private val keyTwoView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_two)
    }

    private val keyThreeView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_three)
    }

    private val keyFourView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_four)
    }

    private val keyFiveView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_five)
    }

    private val deleteView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_delete)
    }

    private val keySixView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_six)
    }

    private val keySevenView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_seven)
    }

    private val keyEightView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_eight)
    }

    private val keyNightView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_night)
    }

    private val keyZeroView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_zero)
    }

    private val keyPointView: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_point)
    }

    private val keySubmit: TextView? by lazy {
        contentView?.findViewById<TextView>(R.id.keyboard_submit)
    }

    private val progressView: ImageView? by lazy {
        contentView?.findViewById<ImageView>(R.id.progressView)
    }

    /**
     * The typed answer, shared by the key, delete, submit and close paths.
     */
    private var inputBuffer = StringBuilder()

    public fun getResultCode(): Int {
        return resultCode
    }

    /**
     * The animation starts before the skin is applied; the skin step can return early, and that
     * does not stop the animation.
     */
    override fun onParseData() {
        startObject()
        loadSkin()
    }

    private fun loadSkin() {
        val typeList = arrayListOf(keyZeroView,
            keyOneView, keyTwoView, keyThreeView, keyFourView, keyFiveView, keySixView, keySevenView,
            keyEightView, keyNightView,
            keyPointView)
        //处理皮肤变化
        if (ChangeSkinUtil.getSkinType() == 1) {
            if (TextUtils.isEmpty(ChangeSkinUtil.loadInClassSkinPath())) {
                return
            }
            val inSkin = ChangeSkinUtil.getInClassSkin()

            val normalBgColor = inSkin.fillBlank.fillBlankBgColor
            val normalNumberBg = inSkin.fillBlank.fillBlankKeyBoardBgColor
            val fillBlankSubmitNormalBgColor = inSkin.fillBlank.fillBlankSubmitNormalBgColor
            val fillBlankSubmitLightBgColor = inSkin.fillBlank.fillBlankSubmitLightBgColor
            val fillBlankSubmitDisableBgColor = inSkin.fillBlank.fillBlankSubmitDisableBgColor
            val fillBlankSubmitFontColor = inSkin.fillBlank.fillBlankSubmitFontColor
            val fillBlankNumBgColor = inSkin.fillBlank.fillBlankNumBgColor
            val fillBlankNumBgLightColor = inSkin.fillBlank.fillBlankNumBgLightColor

            if (!TextUtils.isEmpty(normalBgColor)) {
                if (!TextUtils.isEmpty(normalNumberBg) && !TextUtils.isEmpty(fillBlankSubmitNormalBgColor)
                        && !TextUtils.isEmpty(fillBlankSubmitLightBgColor) && !TextUtils.isEmpty(fillBlankSubmitDisableBgColor)
                        && !TextUtils.isEmpty(fillBlankSubmitFontColor) && !TextUtils.isEmpty(fillBlankNumBgColor)
                        && !TextUtils.isEmpty(fillBlankNumBgLightColor)) {
                    val bgNormalBsg = constraintLayout?.background as GradientDrawable
                    if (activity?.getResources() != null) {
                        bgNormalBsg.setColor(ChangeSkinUtil.ColorParser.parseColor(normalBgColor))
                    }
                    //操作键盘
                    val keyboardBg = keyboardLayout?.background as GradientDrawable
                    if (activity?.getResources() != null) {
                        keyboardBg.setColor(ChangeSkinUtil.ColorParser.parseColor(normalNumberBg))
                    }
                    //操作上传答案
                    val submitBg = submitBackgroundView?.background as GradientDrawable
                    if (activity?.getResources() != null) {
                        submitBg.setColor(ChangeSkinUtil.ColorParser.parseColor(normalNumberBg))
                    }
                    //最外层bg顺带也设置掉
                    val toggleBg = toggleLayout?.background as GradientDrawable
                    if (activity?.getResources() != null) {
                        toggleBg.setColor(ChangeSkinUtil.ColorParser.parseColor(normalBgColor))
                    }
                    // Each digit and point key gets the number color and the number light color,
                    // with 8 dp corners converted to pixels. The submit key gets its disable,
                    // light and normal colors instead.
                    typeList.forEach {
                        ChangeSkinUtil.setViewStateBackground(it, fillBlankNumBgColor, "", fillBlankNumBgLightColor, "", "", DensityUtil.dp2px(8f).toFloat())
                    }
                    ChangeSkinUtil.setViewStateBackground(keySubmit, fillBlankSubmitDisableBgColor, "", fillBlankSubmitLightBgColor, fillBlankSubmitNormalBgColor, "", DensityUtil.dp2px(8f).toFloat())
                    keySubmit?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(fillBlankSubmitFontColor))
                }
            }
        }
    }

    /**
     * Throws JSONException when the plugin data is not a valid JSON object.
     */
    @Throws(JSONException::class)
    override fun parseInteractId() {
        super.parseInteractId()
        correctAnswer = null
        val interDataEntity = pluginData
        if (interDataEntity == null || TextUtils.isEmpty(interDataEntity.data)) {
            return
        }
        var result: JSONObject
        result = JSONObject(interDataEntity.data)
        // The answer sits under "data", as buildRequest reads it; missing, it gives an empty string.
        correctAnswer = result.optJSONObject("data")?.optString("answer") ?: ""
    }

    /**
     * The six alpha keyframes are evenly spaced over 1000 ms, 200 ms apart. The view fades in over
     * 0–200 ms, stays opaque until 600 ms, fades out by 800 ms and stays hidden until the loop
     * restarts. On later calls, stopObject first cancels the running loop and resets the loading
     * state.
     */
    private fun startObject() {
        if (null == objectAnimator) {
            objectAnimator = ObjectAnimator.ofFloat(animView, "alpha", 0f, 1.0f, 1.0f, 1.0f, 0f, 0f)
            objectAnimator?.duration = 1000
            objectAnimator?.repeatCount = ValueAnimator.INFINITE
            objectAnimator?.repeatMode = ValueAnimator.RESTART
            objectAnimator?.interpolator = LinearInterpolator()
        } else {
            stopObject()
        }
        objectAnimator?.start()
    }

    /**
     * Every digit key and the point key share one handler, which appends the clicked view's own
     * text, so a key's label is the value it enters.
     */
    override fun onBindView() {
        keyZeroView?.setOnClickListener(::removeFromParent)
        keyOneView?.setOnClickListener(::removeFromParent)
        keyTwoView?.setOnClickListener(::removeFromParent)
        keyThreeView?.setOnClickListener(::removeFromParent)
        keyFourView?.setOnClickListener(::removeFromParent)
        keyFiveView?.setOnClickListener(::removeFromParent)
        keySixView?.setOnClickListener(::removeFromParent)
        keySevenView?.setOnClickListener(::removeFromParent)
        keyEightView?.setOnClickListener(::removeFromParent)
        keyNightView?.setOnClickListener(::removeFromParent)
        keyZeroView?.setOnClickListener(::removeFromParent)
        keyPointView?.setOnClickListener(::removeFromParent)

        deleteView?.setOnClickListener(::onDeleteClick)
        keySubmit?.setOnClickListener(::onSubmitClick)
    }

    // Appends the clicked key's text, up to 15 characters
    fun removeFromParent(view: View?) {
        // Input is frozen while a submit is in flight.
        if (submitting) {
            return
        }
        // The limit is checked before appending. At length 14 one more tap is accepted, and at 15
        // further taps are dropped.
        if (inputBuffer.length >= 15) {
            return
        }
        // This cast needs the clicked view to be a TextView; onBindView binds this handler only to
        // TextView keys.
        val keyValue = view as TextView
        inputBuffer.append(keyValue.text)
        updateInputView()
        logger.e(TAG, "输入点击了：" + keyValue.text + "， 当前输入内容：" + inputBuffer)
    }

    fun onDeleteClick(view: View?) {
        if (submitting) {
            return
        }
        // On an empty buffer nothing is deleted, but the view is still refreshed.
        if (inputBuffer.length > 0) {
            inputBuffer.delete(inputBuffer.length - 1, inputBuffer.length)
        }
        updateInputView()
        logger.e(TAG, "点击了删除按钮， 当前输入内容：" + inputBuffer)
    }

    /**
     * The submit key is enabled only while the buffer holds at least one character.
     */
    private fun updateInputView() {
        inputTextView?.text = inputBuffer
        if (inputBuffer.length <= 0) {
            keySubmit?.isEnabled = false
        } else {
            keySubmit?.isEnabled = true
        }
    }

    /**
     * The spinner replaces the button label before submitting, and both callbacks remove it. The
     * tracking event is sent right after the submit call, without waiting for its outcome. It
     * carries pid as interact_type and the time since startTime in milliseconds as duration. The
     * buffer is kept here and cleared only in close.
     */
    fun onSubmitClick(view: View?) {
        if (submitting) {
            return
        }
        startLoading()
        AiBxConstants.logger.i(TAG, "主动点击提交")
        submit(inputBuffer.toString(), false, object : AbsCommonInteractView.SubmitCallback {
            override fun onSuccess(response: InteractSubmitData) {
                resetLoading()
            }

            override fun onFailure(netError: NetError) {
                resetLoading()
            }
        })
        EventTracker2.track(EventType.INTERACT_SUBMIT,
            *arrayOf<String>("interact_id", interactId.toString(), "interact_type",
                        this.pid.toString(), "answer_type", "1", "content",
                        inputBuffer.toString(), "duration",
                        (System.currentTimeMillis() - startTime).toString(), "action_type",
                        "0"))
        logger.e(TAG, "输入的数为：" + inputTextView?.text)
    }

    /**
     * A passive submit of whatever is typed, even if empty, unless a submit is already running.
     */
    override fun onLcsClose() {
        if (submitting) {
            return
        }
        AiBxConstants.logger.i(TAG, "被动提交")
        submit(inputBuffer.toString(), false, object : AbsCommonInteractView.SubmitCallback {
            override fun onSuccess(response: InteractSubmitData) {
                resetLoading()
            }

            override fun onFailure(netError: NetError) {
                resetLoading()
                // handleLcsClose is called here only when resultCode is not -1. When it stays -1,
                // buildRequest has already called handleLcsClose, provided interactInfo exists.
                if (getResultCode() != -1) {
                    handleLcsClose()
                }
            }
        })
    }

    /**
     * resultCode is reset on every build. Empty input leaves it at -1, and non-empty input is
     * scored by resolveInteractType against the answer re-read from pluginData. The numToStr
     * argument becomes the answer content in the JSON. The method returns null when interactInfo
     * is null.
     */
    override fun buildRequest(numToStr: String?): InteractSubmitData.SubmitRequest? {
        resultCode = -1
        if (inputBuffer.length > 0) {
            resultCode = resolveInteractType(pid, inputBuffer.toString(), pluginData?.data?.let {
                JSONObject(it).optJSONObject("data")?.optString("answer") ?: ""
            })
        }
        interactInfo?.let {
            val currentRoomData = RoomData.getCurrentRoominfo(it.startTime, it.endTime, it.delayTime)
            AiBxConstants.logger.i(TAG, "互动提交 right = $resultCode")
            // An unanswered card closes the long-connection flow and marks the learner as not
            // involved, but a request is still built and returned.
            if (resultCode == -1) {
                handleLcsClose()
                involved = false
            }
            // currentRoomData may be null. Kotlin then turns roomType.toString() into the string
            // "null" rather than throwing.
            interactInfo?.let {
                return InteractSubmitData.SubmitRequest.create(
                        it.timeoutMs.toString(),
                        it.startTime.toString(),
                        it.intervalMs.toString(),
                        it.endTime.toString(),
                        interactId.toString(),
                        it.delayTime.toString(),
                        InteractScoreHelper.calculator.getScoreCode(it.startTime, it.endTime, pid).toString(),
                        RoomData.getPolicyString(it.startTime, it.endTime),
                        currentRoomData?.roomType.toString(),
                        RoomData.getPathInfo(it.startTime, it.endTime),
                        RoomData.getPathMode(it.startTime, it.endTime),
                        buildAnswerJson(numToStr),
                        RoomData.getClassCommonData(it.startTime, it.endTime),
                        resultCode
                )
            }
        }
        return null
    }

    /**
     * The JSON is always a list with one element. Its duration is the milliseconds elapsed since
     * startTime when the request is built.
     */
    override fun buildAnswerJson(content: String?): String {
        val data = InsertCardAnswer()
        data.duration = System.currentTimeMillis() - startTime
        data.content = content
        data.correctAnswer = correctAnswer
        return JsonUtil.toJson(listOf(data))
    }

    /**
     * stopObject also calls this, so closing the card or restarting the animation clears the
     * spinner and restores the button label.
     */
    private fun resetLoading() {
        logger.e(TAG, "resetLoading")
        progressView?.clearAnimation()
        progressView?.visibility = View.GONE
        keySubmit?.text = "提交"
    }

    /**
     * The label is blanked so the rotating progress image shows alone on the button. The animation
     * is loaded through the application context.
     */
    private fun startLoading() {
        logger.e(TAG, "startLoading")
        keySubmit?.text = ""
        progressView?.visibility = View.VISIBLE
        progressView?.startAnimation(AnimationUtils.loadAnimation(LiveContext.getApplication(), R.anim.interact_rotate_right))
    }

    /**
     * The card spans the full width, takes its content height and sits at the bottom. The cast
     * requires the parent to give FrameLayout params.
     */
    override fun updateLayoutParams() {
        if (contentView?.layoutParams != null) {
            val params = contentView?.layoutParams as FrameLayout.LayoutParams
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            contentView?.layoutParams = params
        }
    }

    /**
     * Delegates unchanged to the base submit, which is what calls buildRequest and the callback.
     */
    override fun submit(content: String?, autoType: Boolean, callback: AbsCommonInteractView.SubmitCallback?) {
        super.submit(content, autoType, callback)
    }

    /**
     * After the base close, clearing the buffer also disables the submit key through
     * updateInputView. The animation and spinner are then stopped, so a later show starts from
     * empty input.
     */
    override fun close(result: InteractEvent?) {
        super.close(result)
        inputBuffer.clear()
        updateInputView()
        stopObject()
    }

    private fun stopObject() {
        objectAnimator?.removeAllListeners()
        objectAnimator?.cancel()
        resetLoading()
    }

    /**
     * Refreshes the text and the submit key's enabled state from the buffer each time the card is
     * shown.
     */
    override fun show() {
        super.show()
        updateInputView()
    }

    override fun getLayoutId(): Int {
        return R.layout.interact_card_insert_view
    }
}
