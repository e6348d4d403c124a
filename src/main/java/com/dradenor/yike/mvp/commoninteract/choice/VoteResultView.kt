/*
 * Shows live vote percentages as a row of animated bars. Plugin data arrives through
 * handlePluginData, and its JSON "percent" object is parsed into a key-sorted map kept in
 * voteResults. A change in the number of options rebuilds every row. A change of values alone
 * refreshes the existing rows in place. Views bound in onParseData are the targets of all later
 * writes, and while they are null the ?. writes do nothing. Each built row starts a frame
 * animation for its light and a height animation on its bar, and close stops the lights gathered
 * in runningAnimations.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.plugin.model.H5PluginData
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.commoninteract.answer.ResponseState
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import org.json.JSONObject

/**
 * 投票
 */
class VoteResultView : AbsCommonInteractView() {
    private var closeButton: ImageView? = null
    private var bgContainer: FrameLayout? = null
    private var myAnswerText: TextView? = null
    private var resultLayout: LinearLayout? = null
    /**
     * Bar scale in dp: a value of 100 percent maps to this full height, which is converted to
     * pixels with dpToPx wherever it is used.
     */
    private val maxBarHeight: Float = 148f
    /**
     * Maps each option label to its percent, ordered by key. It starts empty, so the first
     * non-empty result always differs in size and triggers a full row build.
     */
    private var voteResults: Map<String, Int> = mapOf()

    /**
     * Holds the light drawables started when rows are built; close stops them and empties this
     * list.
     */
    private val runningAnimations = arrayListOf<AnimationDrawable>()

    override fun setContainers(contentContainer: ViewGroup?, parentContainer: ViewGroup?) {
        this.contentContainer = contentContainer
        this.parentContainer = parentContainer
    }

    /**
     * Makes the content view fill its parent in both directions, and reassigns the params so the
     * new size applies on the next layout.
     */
    override fun updateLayoutParams() {
        contentView?.layoutParams?.let {
            val frameLayoutParams = it as FrameLayout.LayoutParams
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            contentView?.layoutParams = it
        }
    }

    /**
     * The views are looked up before initViews because initViews reads bgContainer.
     */
    override fun onParseData() {
        closeButton = contentView?.findViewById(R.id.iv_close)
        bgContainer = contentView?.findViewById(R.id.ll_bg_container)
        myAnswerText = contentView?.findViewById(R.id.tv_my_answer)
        resultLayout = contentView?.findViewById(R.id.ll_result_container)
        initViews()
    }

    fun initViews() {
        // Only skin type 1 recolours the background. An empty colour returns early and leaves the
        // layout's own background in place.
        if (ChangeSkinUtil.getSkinType() == 1) {
            val backgroundColor = ChangeSkinUtil.getInClassSkin().voteResult.voteResultBgColor
            if (TextUtils.isEmpty(backgroundColor)) {
                return
            }
            val bgView = bgContainer
            ChangeSkinUtil.setViewStateBackground(
                bgView,
                backgroundColor,
                "",
                "",
                "",
                "",
                DensityUtil.dpToFloat(8f)
            )
        }
    }

    /**
     * Orders entries by key using string comparison, so "A" < "B" < "C", but "10" sorts before
     * "2". A null key sorts first.
     */
    private class KeyComparator : java.util.Comparator<Map.Entry<String, Int>> {
        override fun compare(o1: Map.Entry<String, Int>?, o2: Map.Entry<String, Int>?): Int {
            return compareValues(o1?.key, o2?.key)
        }
    }

    /**
     * Calls the base handler first, then parses lastPluginData. It returns true only when the
     * displayed results changed.
     */
    override fun handlePluginData(data: H5PluginData?): Boolean {
        super.handlePluginData(data)
        return onVisibilityChanged()
    }

    /**
     * Expects JSON such as {"data":{"percent":{"A":40,"B":60}}}. A missing "data" or "percent"
     * object yields an empty map, and a non-numeric percent becomes 0 through optInt. It returns
     * false when there is no data string or nothing changed, and JSONObject throws on malformed
     * text.
     */
    private fun onVisibilityChanged(): Boolean {
        var flag = false
        val data = lastPluginData?.data ?: return flag
        val dataJSON = JSONObject(data)
        val resultJSON: JSONObject? = dataJSON.optJSONObject("data")
        val options = resultJSON?.optJSONObject("percent")
        val map = mutableMapOf<String, Int>()
        if (options != null) {
            val keys = options.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = options.optInt(key)
            }
        }
        if (!isSameResults(map)) {
            logger.d("initVoteResultData", "数据有更新")
            // Rebuilds the map in key order. mutableMapOf keeps insertion order, so later
            // keys.indexOf calls give each option's display position.
            val sortedVoteResult = map.entries.sortedWith(KeyComparator())
            val voteResultMap2 = mutableMapOf<String, Int>()
            sortedVoteResult.forEach {
                voteResultMap2[it.key] = it.value
            }
            val voteResults2 = voteResultMap2.toMap()
            // A different option count needs new rows, while the same count reuses the existing
            // rows by position.
            if (voteResults.size != voteResults2.size) {
                voteResults = voteResults2
                reportStart()
                flag = true
            } else {
                voteResults = voteResults2
                refreshResultViews()
                flag = true
            }
        }
        return flag
    }

    /**
     * Returns true only when both maps have the same size and every key maps to an equal value.
     * For example, {A=40,B=60} and {A=40,C=60} differ because C is absent from the stored map.
     */
    private fun isSameResults(map: Map<String, Int>): Boolean {
        if (voteResults.size != map.size) {
            return false
        }
        map.entries.forEach {
            val templeValue = it.value
            val lastValue = voteResults[it.key]
            if (lastValue == null || templeValue != lastValue) {
                return false
            }
        }
        return true
    }

    /**
     * Clears the layout and inflates one row per option, in sorted key order.
     */
    private fun reportStart() {
        logger.d(tag, "initVoteResultView --- ")
        resultLayout?.removeAllViews()
        myAnswerText?.let {
            val sb = StringBuilder()
            // The characters of myAnswer are joined with "、", so "AC" shows as "A、C".
            it.text = sb.append("我的选项：")
                .append(uniteExtraData?.myAnswer?.toCharArray()?.joinToString("、"))
                .toString()
        }
        resultLayout?.weightSum = voteResults.size.toFloat()
        resultLayout?.layoutParams?.let {
            // The spacing per option shrinks as the option count grows. With 4 options the gap is
            // 116 - 52 = 64dp, so the width is (44dp + 64dp) × 4, about 432dp in pixels.
            val gap = 116f - voteResults.size * 13
            it.width = (DensityUtil.dpToPx(44f) + DensityUtil.dpToPx(gap)) * voteResults.size
        }

        voteResults.entries.forEach {
            val itemLayout =
                LayoutInflater.from(contentView?.context).inflate(R.layout.yike_voteresult_item, null)
                    .apply {
                        val tvPercentItem = findViewById<TextView>(R.id.tv_percent)
                        val ivHeadItem = findViewById<ImageView>(R.id.iv_head)
                        val tvContentItem = findViewById<TextView>(R.id.tv_content)
                        val ivLightItem = findViewById<ImageView>(R.id.iv_light)
                        val flResultItem = findViewById<FrameLayout>(R.id.fl_container)

                        val weight = 1f
                        // A width of 0 with weight 1 gives each row an equal share of weightSum,
                        // which was set to the option count.
                        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            this.weight = weight
                        }
                        this.layoutParams = lp
                        tvPercentItem.text = "${it.value}%"
                        tvContentItem.text = it.key
                        // The colour set cycles every four options by sorted position: 0 uses d, 1
                        // uses b, 2 uses c, 3 uses a, and position 4 returns to d.
                        when (voteResults.keys.indexOf(it.key) % 4) {
                            0 -> {
                                ivHeadItem.setImageResource(R.drawable.icon_voteresult_head_d)
                                tvContentItem.setBackgroundResource(R.drawable.bg_voteresult_d)
                                ivLightItem.setBackgroundResource(R.drawable.anim_voteresult_light_d)
                            }
                            1 -> {
                                ivHeadItem.setImageResource(R.drawable.icon_voteresult_head_b)
                                tvContentItem.setBackgroundResource(R.drawable.bg_voteresult_b)
                                ivLightItem.setBackgroundResource(R.drawable.anim_voteresult_light_b)
                            }
                            2 -> {
                                ivHeadItem.setImageResource(R.drawable.icon_voteresult_head_c)
                                tvContentItem.setBackgroundResource(R.drawable.bg_voteresult_c)
                                ivLightItem.setBackgroundResource(R.drawable.anim_voteresult_light_c)
                            }
                            3 -> {
                                ivHeadItem.setImageResource(R.drawable.icon_voteresult_head_a)
                                tvContentItem.setBackgroundResource(R.drawable.bg_voteresult_a)
                                ivLightItem.setBackgroundResource(R.drawable.anim_voteresult_light_a)
                            }
                        }
                        // The light background must be an AnimationDrawable for this cast to
                        // succeed. It is kept in the list so close can stop it.
                        val lightIv = ivLightItem.background as AnimationDrawable
                        runningAnimations.add(lightIv)
                        lightIv.start()
                        animateBar(flResultItem, it.value)
                    }
            resultLayout?.addView(itemLayout)
        }
    }

    /**
     * Updates the percent text and bar of the row at each option's sorted position and restarts
     * its light. Labels and colours stay as they were built, and positions past the child count
     * are skipped.
     */
    private fun refreshResultViews() {
        resultLayout?.let {
            voteResults.entries.forEach {
                val index = voteResults.keys.indexOf(it.key)
                if (index < resultLayout!!.childCount) {
                    val tvPercentItem = resultLayout!!.getChildAt(index).findViewById<TextView?>(R.id.tv_percent)
                    val flResultItem = resultLayout!!.getChildAt(index).findViewById<FrameLayout?>(R.id.fl_container)
                    val ivLightItem = resultLayout!!.getChildAt(index).findViewById<ImageView?>(R.id.iv_light)
                    tvPercentItem?.text = "${it.value}%"
                    animateBar(flResultItem, it.value)
                    (ivLightItem?.background as AnimationDrawable).start()
                }
            }
        }
    }

    /**
     * Animates the container height from its current value to the maximum minus the percent share,
     * and a negative percent is ignored. For example, percent 25 gives a newHeight of 37dp, so the
     * height ends at 148 - 37 = 111dp. Starting the animator at max - oldHeight makes the first
     * frame equal to the current height.
     */
    private fun animateBar(container: View?, percent: Int) {
        if (percent < 0) {
            return
        }
        val layoutParams = container?.layoutParams
        val oldHeight = layoutParams?.height ?: 0
        val newHeight = DensityUtil.dpToPx(maxBarHeight * percent / 100)
        val maxHeight = DensityUtil.dpToPx(maxBarHeight)

        val valueAnimator = ValueAnimator.ofInt(maxHeight - oldHeight, newHeight)
        valueAnimator.addUpdateListener { animator ->
            updateHeight(layoutParams, {
                container?.layoutParams = it
            }, animator)
        }
        valueAnimator.duration = 1000
        valueAnimator.start()
    }

    /**
     * Turns the animated value back into a height (max minus value) and hands the params to
     * onResult, which reassigns them so the view lays out again.
     */
    private fun updateHeight(lp: ViewGroup.LayoutParams?, onResult: (l: ViewGroup.LayoutParams?) -> Unit, animator: ValueAnimator?) {
        lp?.let {
            var maxHeight = DensityUtil.dpToPx(maxBarHeight)
            it.height = maxHeight - (animator?.animatedValue as Int)
        }
        onResult(lp)
    }

    override fun onBindView() {
        closeButton?.setOnClickListener(this)
    }

    /**
     * The close button reports an Other response before closing with ACTIVE_CLOSE.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == closeButton) {
            callAction(null, null, ResponseState.Other)
            close(InteractEvent.ACTIVE_CLOSE)
        }
    }

    /**
     * Stops only the drawables that are still running, then clears the list so a later build
     * starts from an empty list.
     */
    override fun close(event: InteractEvent?) {
        super.close(event)
        runningAnimations.forEach {
            if (it.isRunning) it.stop()
        }
        runningAnimations.clear()
    }

    override fun hasFloatButton(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.yike_voteresult_window
    }
}
