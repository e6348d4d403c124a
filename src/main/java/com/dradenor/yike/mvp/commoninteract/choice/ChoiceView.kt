/*
 * Shows a single- or multiple-choice card built from plugin JSON, lets the learner pick options,
 * and submits the picked text through the base class. onParseData runs setup in a fixed order: it
 * binds views, parses options and answers into lists, inflates one sized button per option, then
 * recolours the card and submit button when skin type 1 is active. Taps update selectedViews,
 * which enables or disables the submit button and later feeds getSelectedText and buildRequest. A
 * tap on submit, or a passive close through onLcsClose, calls submit. The base class's submitting
 * flag blocks further taps while a submit is running.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.yike.mvp.animation2.AiBxConstants
import com.dradenor.yike.mvp.commoninteract.InteractScoreHelper
import com.dradenor.yike.mvp.commoninteract.InteractSubmitData
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.commoninteract.resolveInteractType
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds choice-specific parsing, layout sizing, skinning and request building to
 * AbsCommonInteractView, extending its close, onLcsClose and clearData.
 */
open class ChoiceView : AbsCommonInteractView() {

    private var cardLayout: FrameLayout? = null
    private var titleView: TextView? = null
    private var submitLayout: FrameLayout? = null
    private var optionContainer: LinearLayout? = null

    private var submitButton: TextView? = null
    private var submitImage: ImageView? = null

    /**
     * Folder that skin image names are resolved against. renderOptions sets it for skin type one,
     * and applySkin loads it lazily if it is still empty.
     */
    private var resourceDir: String? = null

    /**
     * Skin type cached by renderOptions so that applySkin reads the same value; it stays null
     * until then.
     */
    private var skinType: Int? = null
    /**
     * Value of optType that means single choice; it is also the default when the JSON has no
     * optType.
     */
    val singleChoiceType = 1
    private val multiChoiceType = 2
    /**
     * Option labels in JSON order, one button each. Every parse appends to this list, and only
     * clearData empties it.
     */
    val options = mutableListOf<String>()
    /**
     * Expected answers from the JSON, sent joined with no separator, so ["A","C"] becomes "AC".
     */
    private val answers = mutableListOf<String>()

    /** 该次答题为单选还是多选 */
    var singleChoice = true
    /** 选中的控件列表 */
    private val selectedViews = mutableListOf<TextView>()
    /**
     * Outcome from resolveInteractType for the last request built. -1 means nothing was selected;
     * onLcsClose reads it after a failed submit.
     */
    var result = -1
        private set

    @Throws(JSONException::class)
    override fun onParseData() {
        // Views are looked up before parsing; an ID that is not found leaves its field null.
        cardLayout = contentView?.findViewById(R.id.card_layout)
        titleView = contentView?.findViewById(R.id.choice_title)
        submitLayout = contentView?.findViewById(R.id.submit_layout)
        submitButton = contentView?.findViewById(R.id.submit_btn)
        optionContainer = contentView?.findViewById(R.id.ll_choice_container)
        submitImage = contentView?.findViewById(R.id.iv_submiting)

        // Order matters: renderOptions needs options and singleChoice from parsing, and applySkin
        // reuses the skinType and resourceDir that renderOptions stores.
        parseChoiceData()
        renderOptions()
        applySkin()
    }

    private fun renderOptions() {
        skinType = ChangeSkinUtil.getSkinType()

        var cardNoSelectBgColor: String? = null
        var cardSelectBgColor: String? = null
        var cardCornorColor: String? = null

        // Only skin type one supplies option card colours; otherwise all three stay null and the
        // buttons keep their layout background.
        if (ChangeSkinUtil.isSkinTypeOne()) {
            resourceDir = ChangeSkinUtil.loadInClassSkinPath()
            val inClassSkin = ChangeSkinUtil.getInClassSkin()
            val selectCard = inClassSkin.selectCard
            cardNoSelectBgColor = selectCard.selectCardNoSelectColor
            cardSelectBgColor = selectCard.selectCardSelectColor
            cardCornorColor = selectCard.selectCardCornerColor
        }

        val normalSize = DensityUtil.getDimension(2131165566).toInt()
        val containerWidth = contentContainer?.width!!
        // Width the row would need: each option takes its button plus a gap of dp2px(40 minus 5
        // per option), then fixed margins and the submit area are added. With 6 options the gap is
        // dp2px(10), so the total is 6*(dp2px(10)+normalSize)+dp2px(32)+the submit
        // dimension+dp2px(25).
        val containerExpectWidth = (DensityUtil.dp2px(40f - options.size * 5) + normalSize) * options.size + DensityUtil.dp2px(32f) + DensityUtil.getDimension(2131165567) + DensityUtil.dp2px(25f)
        // Buttons shrink only when there are more than five options. If the container is not yet
        // measured (width 0), the count alone decides; otherwise the row also has to be narrower
        // than the expected width.
        val smaller = (if (containerWidth > 0) (options.size > 5 && containerWidth < containerExpectWidth) else (options.size > 5))
        // The shrunk size is 90 percent, truncated, so a normalSize of 100 px gives 90.
        val size = if (smaller) (normalSize * 0.9).toInt() else normalSize

        // When shrinking, the submit area takes the button height and 90 percent of its usual
        // width.
        if (submitLayout != null && smaller) {
            submitLayout!!.layoutParams.height = size
            submitLayout!!.layoutParams.width = (DensityUtil.getDimension(2131165567) * 0.9).toInt()
        }

        if (optionContainer == null) {
            return
        }
        // Old buttons are cleared so that a repeat render does not stack a second set.
        optionContainer!!.removeAllViews()
        titleView?.setText(if (singleChoice) "单选" else "多选")
        // The weight sum equals the option count, and each item below has weight 1, so every item
        // gets an equal share of the width.
        optionContainer!!.setWeightSum(options.size.toFloat())
        for (option in options) {
            val view = LayoutInflater.from(optionContainer?.context)
                .inflate(R.layout.classbusiness_commoninteractv_choice_option_item, null)
            val button = view.findViewById<TextView>(R.id.tv_choiceitem)
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.weight = 1f
            view.layoutParams = params
            val layoutParams = button.layoutParams
            layoutParams.width = size
            layoutParams.height = size
            button.layoutParams = layoutParams

            button.text = option
            // Each button calls toggleOption, which ignores taps while a submit is running.
            button.setOnClickListener {
                logger.d("selectItem", "点击选项按钮-mSubmiting:" + submitting)
                toggleOption(button)
            }
            // A stateful background is used only when all three colours are present. The selected
            // state is added first, so it wins over the empty state set, which matches everything
            // else.
            if (!cardNoSelectBgColor.isNullOrEmpty() && !cardSelectBgColor.isNullOrEmpty() && !cardCornorColor.isNullOrEmpty()) {
                val normalBg = GradientDrawable()
                normalBg.shape = GradientDrawable.RECTANGLE
                normalBg.setColor(ChangeSkinUtil.ColorParser.parseColor(cardNoSelectBgColor))
                normalBg.setStroke(DensityUtil.dp2px(4f), ChangeSkinUtil.ColorParser.parseColor(cardCornorColor))
                normalBg.cornerRadius = DensityUtil.dp2pxFloat(10f)
                val selectBg = GradientDrawable()
                selectBg.shape = GradientDrawable.RECTANGLE
                selectBg.setColor(ChangeSkinUtil.ColorParser.parseColor(cardSelectBgColor))
                selectBg.setStroke(DensityUtil.dp2px(4f), ChangeSkinUtil.ColorParser.parseColor(cardCornorColor))
                selectBg.cornerRadius = DensityUtil.dp2pxFloat(10f)
                val selectStateDrawable = StateListDrawable()
                selectStateDrawable.addState(intArrayOf(android.R.attr.state_selected), selectBg)
                selectStateDrawable.addState(intArrayOf(), normalBg)
                button.background = selectStateDrawable
            }

            optionContainer!!.addView(view)
        }

        // The container width is the buttons plus the per-option gaps. For example, 4 options of
        // 100 px with a gap of dp2px(20) give 400 + 4*dp2px(20).
        val layoutParams = optionContainer!!.layoutParams
        if (layoutParams != null) {
            layoutParams.width = size * options.size + DensityUtil.dp2px(40f - options.size * 5) * options.size
        }
    }

    @Throws(JSONException::class)
    open fun parseChoiceData() {
        val pluginData = pluginData
        pluginData?.data?.let {
            logger.d("initChoiceData", "数据 = $it")
            val data = JSONObject(it).optJSONObject("data")
            val optList: JSONArray? = data?.optJSONArray("optList")
            val answer: JSONArray? = data?.optJSONArray("answer")
            val optType: Int? = data?.optInt("optType", singleChoiceType)
            if (optList != null && optList.length() > 0) {
                for (i in 0 until optList.length()) {
                    val optItem = optList.optString(i)
                    options.add(optItem)
                }
            }

            if (answer != null && answer.length() > 0) {
                for (i in 0 until answer.length()) {
                    val opt = answer.optString(i)
                    answers.add(opt)
                }
            }

            singleChoice = (optType != null && optType == singleChoiceType)
        }
    }

    /**
     * Applies skin colours and submit images, returning early unless the skin type is 1 and the
     * skin has a non-empty selectCard.
     */
    private fun applySkin() {
        if (skinType == null) {
            skinType = ChangeSkinUtil.getSkinType()
        }
        if (skinType == null || skinType != 1) {
            return
        }

        if (resourceDir.isNullOrEmpty()) {
            resourceDir = ChangeSkinUtil.loadInClassSkinPath()
        }
        val inClassSkin = ChangeSkinUtil.getInClassSkin()
        if (inClassSkin.selectCard.isEmpty()) {
            return
        }
        val cardBgColor = inClassSkin.selectCard.selectCardBgColor
        val submitNormalImg = inClassSkin.selectCard.selectSubmitNormalImg
        val submitLightImg = inClassSkin.selectCard.selectSubmitLightImg
        val submitDisableImg = inClassSkin.selectCard.selectSubmitDisableImg
        val bgColor = inClassSkin.selectCard.selectSubmitCornerColor
        val textColor = inClassSkin.selectCard.selectCardSubmitFontColor

        // The card and toggle backgrounds are cast to GradientDrawable and recoloured in place
        // with the card colour.
        val bg = cardLayout?.background as GradientDrawable
        if (activity?.resources != null) {
            bg.setColor(ChangeSkinUtil.ColorParser.parseColor(cardBgColor))
        }

        val toggleBg = toggleLayout?.background as GradientDrawable
        if (activity?.resources != null) {
            toggleBg.setColor(ChangeSkinUtil.ColorParser.parseColor(cardBgColor))
        }

        // Each image path is resourceDir, the file separator, the image name and ".png"; a folder
        // "skin" and name "btn" give "skin/btn.png".
        val submitNormalDrawable = BitmapDrawable(activity?.resources, ChangeSkinUtil.decodeBitmap(resourceDir + File.separator + submitNormalImg + ".png"))
        val submitPressDrawable =
                BitmapDrawable(activity?.resources, ChangeSkinUtil.decodeBitmap(resourceDir + File.separator + submitLightImg + ".png"))
        val submitDisableDrawable =
                BitmapDrawable(activity?.resources, ChangeSkinUtil.decodeBitmap(resourceDir + File.separator + submitDisableImg + ".png"))

        // A GradientDrawable background is recoloured directly. Anything else is replaced by a
        // state background from setViewStateBackground, using a corner size read from a dimension
        // resource.
        val submitBtnBg = submitLayout?.background
        if (submitBtnBg is GradientDrawable) {
            submitBtnBg.setColor(ChangeSkinUtil.ColorParser.parseColor(bgColor))
        } else {
            ChangeSkinUtil.setViewStateBackground(
                    submitLayout,
                    bgColor,
                    null,
                    null,
                    null,
                    null,
                    DensityUtil.getDimension(2131165565)
            )
        }

        // The submit button gets the three images above as its state drawables, plus the skin font
        // colour.
        ChangeSkinUtil.setViewStateDrawables(submitButton, submitPressDrawable, null, submitDisableDrawable, submitNormalDrawable)
        submitButton?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(textColor))
    }

    /**
     * Toggles the tapped button and keeps selectedViews in tap order. Tapping a selected button
     * deselects it, and each accepted tap is logged with action_type "1".
     */
    private fun toggleOption(view: TextView) {
        if (submitting)
            return
        EventTracker2.track(
                EventType.INTERACT_ANSWER_ACTION,
                "interact_id", interactId.toString(),
                "interact_type", pid.toString(),
                "answer_type", "3",
                "content", view.text.toString(),
                "duration", (System.currentTimeMillis() - startTime).toString(),
                "action_type", "1"
        )

        if (selectedViews.contains(view)) {
            view.isSelected = false
            selectedViews.remove(view)
        } else {
            // In single choice the list holds at most one view, so index 0 is the previous pick;
            // selecting A then B leaves only B.
            if (singleChoice && selectedViews.isNotEmpty()) {
                selectedViews[0].isSelected = false
                selectedViews.removeAt(0)
            }
            view.isSelected = true
            selectedViews.add(view)
        }
        // 点击之后要逻辑刷新提交按钮状态
        submitButton?.setEnabled(selectedViews.isNotEmpty())
    }

    override fun onBindView() {
        // Submit taps are handled in onClick.
        submitButton?.setOnClickListener(this)
    }

    /**
     * A tap on submit logs action_type "0", shows the spinner and submits the sorted, comma-joined
     * selection; both callbacks restore the button.
     */
    override fun onClick(v: View?) {
        // 点击过程中不能多次点击提交
        if (submitting) {
            return
        }
        if (v == submitButton) {
            EventTracker2.track(
                    EventType.INTERACT_ANSWER_ACTION,
                    "interact_id", interactId.toString(),
                    "interact_type", pid.toString(),
                    "answer_type", "3",
                    "content", getSelectedText(true),
                    "duration", (System.currentTimeMillis() - startTime).toString(),
                    "action_type", "0"
            )
            showSubmitting()
            AiBxConstants.logger.i("ChoiceView", "主动点击提交")
            submit(getSelectedText(true), true, object : SubmitCallback {
                override fun onSuccess(response: InteractSubmitData) {
                    resetSubmitButton()
                }

                override fun onFailure(netError: NetError) {
                    resetSubmitButton()
                }
            })
        }
    }

    override fun close(event: InteractEvent?) {
        // 关闭逻辑复用父类方法
        super.close(event)
        // The spinner is also cleared on close, in case a submit was still running.
        resetSubmitButton()
    }

    /**
     * Passive submit when the interaction closes, with no spinner. On failure, handleLcsClose runs
     * only when result is not -1, because buildRequest has already called it when result was -1.
     */
    override fun onLcsClose() {
        // 提交过程中不重复提交
        if (submitting) {
            return
        }

        AiBxConstants.logger.i("ChoiceView", "被动提交")
        submit(getSelectedText(true), true, object : SubmitCallback {
            override fun onSuccess(response: InteractSubmitData) {
                resetSubmitButton()
            }

            override fun onFailure(netError: NetError) {
                resetSubmitButton()
                if (result != -1) {
                    handleLcsClose()
                }
            }
        })

    }

    /**
     * Empties the button text and spins submitImage in its place; resetSubmitButton undoes both.
     */
    private fun showSubmitting() {
        submitButton?.text = ""
        submitImage?.visibility = View.VISIBLE
        submitImage?.startAnimation(
                AnimationUtils.loadAnimation(
                        LiveContext.getApplication(),
                        R.anim.classbusiness_base_progress_anim
                )
        )
    }

    private fun resetSubmitButton() {
        submitImage?.clearAnimation()
        submitImage?.visibility = View.GONE
        submitButton?.text = "提交"
    }

    /** 选中项文本排序后拼接，commaSeparated 为 true 时以逗号分隔 */
    open fun getSelectedText(commaSeparated: Boolean): String {
        // Sorting uses string order, so picking C then A gives "A,C" or "AC" whatever the tap
        // order.
        val selectedStrs: MutableList<String> = mutableListOf()
        (0 until selectedViews.size).mapTo(selectedStrs) { selectedViews[it].text.toString() }

        selectedStrs.sort()
        return selectedStrs.joinToString(separator = if (commaSeparated) "," else "")
    }

    /**
     * Works out result first, then builds the request from interactInfo, returning null when
     * interactInfo is null.
     */
    override fun buildRequest(answer: String?): InteractSubmitData.SubmitRequest? {
        // The result is worked out only when something is selected. Otherwise it is -1.
        result = -1
        if (selectedViews.size > 0) {
            val selectedText = getSelectedText(true)
            // resolveInteractType gets pid, the comma-joined selection, and the data object's
            // answer field as text, or an empty string when that field is absent.
            this.result = resolveInteractType(pid, selectedText, pluginData?.data?.let { JSONObject(it).optJSONObject("data")?.optString("answer") ?: "" })
        }
        val data = interactInfo
        if (data != null) {
            val currentRoominfo = RoomData.getCurrentRoominfo(data.startTime, data.endTime, data.delayTime)
            AiBxConstants.logger.i("ChoiceView", "互动提交 right = $result")
            // With nothing selected, handleLcsClose runs and involved becomes false, but the
            // request is still built and returned.
            if (result == -1) {
                handleLcsClose()
                involved = false
            }
            // The request carries the answer JSON, the selection with no separator, the expected
            // answers joined with no separator, timing and room fields read for the interaction's
            // start and end, and result.
            return InteractSubmitData.SubmitRequest.create(
                    data.timeoutMs.toString(),
                    data.startTime.toString(),
                    data.intervalMs.toString(),
                    data.endTime.toString(),
                    interactId.toString(),
                    data.delayTime.toString(),
                    InteractScoreHelper.calculator.getScoreCode(
                            data.startTime,
                            data.endTime,
                            pid
                    ).toString(),
                    RoomData.getPolicyString(data.startTime, data.endTime),
                    currentRoominfo?.roomType.toString(),
                    RoomData.getPathInfo(
                            data.startTime,
                            data.endTime
                    ),
                    RoomData.getPathMode(
                            data.startTime,
                            data.endTime
                    ),
                    buildAnswerJson(answer),
                    getSelectedText(false),
                    answers.joinToString(separator = ""),
                    LiveContext.getUserInfo().didiNumber.toString(),
                    "1",
                    "0",
                    RoomData.getClassCommonData(
                            data.startTime,
                            data.endTime
                    ),
                    result
            )
        }
        return null
    }


    override fun submit(answer: String?, showSubmiting: Boolean, callback: SubmitCallback?) {
        super.submit(answer, showSubmiting, callback)
    }


    override fun getLayoutId(): Int {
        return R.layout.classbusiness_commoninteract_choice_item
    }

    /**
     * The lists are emptied after the base cleanup so that a later parse starts fresh instead of
     * appending to the old options and answers.
     */
    override fun clearData() {
        super.clearData()
        selectedViews.clear()
        options.clear()
        answers.clear()
    }
}
