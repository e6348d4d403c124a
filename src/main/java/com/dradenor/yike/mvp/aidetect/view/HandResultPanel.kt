/*
 * Shows a ranked list of at most four gesture results, each an icon with a score, built from
 * plugin JSON. handlePluginData walks the handMap object and passes each gesture code and score to
 * updateHandItem. updateHandItem finds where the score belongs and where that gesture already
 * sits, then either changes the text in place or moves, reuses or evicts an item. Items stay in
 * descending score order and are matched by the drawable id that reportInteract gives their
 * gesture, so unknown codes are never shown. show and close both clear the list through
 * onVisibilityChanged.
 */
package com.dradenor.yike.mvp.aidetect.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syronix.plugin.model.H5PluginData
import com.dradenor.yike.mvp.aidetect.AiGestureCode
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.commoninteract.choice.AbsCommonInteractView
import org.json.JSONObject

class HandResultPanel : AbsCommonInteractView() {

    companion object {
        private const val TAG = "HandResultView"
        /**
         * Cap on shown items: once it is reached, a new gesture either evicts the last item or is
         * dropped.
         */
        private const val MAX_CHILD_COUNT = 4

        private fun startItemAnim(child: HandResultItemView) {
            child.playAnim()
        }
    }

    /**
     * lazy caches its first result, so a null contentView at first access leaves this null for the
     * panel's lifetime, and every update then returns early.
     */
    private val resultLayout by lazy {
        contentView?.findViewById<LinearLayout>(R.id.ll_hand_result)
    }

    override fun getLayoutId(): Int {
        return R.layout.ai_sdk_view_hand_result_panel
    }

    override fun onParseData() {
    }

    override fun onBindView() {
    }

    override fun close(event: InteractEvent?) {
        super.close(event)
        // Stops each item's animation and empties the list, so a later show starts with no old
        // results.
        onVisibilityChanged()
        logger.e(TAG, "成功关闭手势互动结果页面")
    }

    override fun show() {
        removeAllViews()
        parentContainer?.addView(contentView)
        onVisibilityChanged()
        // Items added to the list afterwards fade from alpha 0 to 1 through this transition's
        // APPEARING animator.
        val layoutTransition = LayoutTransition()
        val appearingAnim = ObjectAnimator.ofFloat(resultLayout, "alpha", 0f, 1f)
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnim)
        resultLayout?.layoutTransition = layoutTransition
        logger.e(TAG, "成功打开手势互动结果页面")
    }

    /**
     * Casts every child to HandResultItemView, so the list must hold nothing else.
     */
    private fun onVisibilityChanged() {
        if (resultLayout != null) {
            for (i in 0 until resultLayout!!.childCount) {
                val child = resultLayout?.getChildAt(i) as HandResultItemView
                child.stopAnim()
            }
        }
        resultLayout?.removeAllViews()
    }

    override fun shouldSubmitOnClose(): Boolean {
        return false
    }

    /**
     * Returns false for empty data or when webBudelData or handMap is missing, and true otherwise,
     * even when handMap has no keys. Malformed text makes the JSONObject constructor throw.
     */
    override fun handlePluginData(data: H5PluginData?): Boolean {
        super.handlePluginData(data)
        val json = data?.data
        if (TextUtils.isEmpty(json)) {
            return false
        }
        val jsonObject = JSONObject(json)
        val webBudelData = jsonObject.optJSONObject("webBudelData") ?: return false
        val jsonHandMap = webBudelData.optJSONObject("handMap") ?: return false
        val handMapKeys = jsonHandMap.keys() ?: return false
        while (handMapKeys.hasNext()) {
            val key = handMapKeys.next()
            // optInt yields 0 for a value that is not a number, so such a gesture is ranked with
            // score 0.
            updateHandItem(key, jsonHandMap.optInt(key))
        }
        return true
    }

    /**
     * 手势互动结果数据
     */
    fun updateHandItem(gestureCode: String?, score: Int) {
        // A null icon means the code has no known gesture, so there is nothing to show.
        if (TextUtils.isEmpty(gestureCode) || reportInteract(gestureCode) == null) {
            return
        }
        if (resultLayout == null) {
            return
        }

        // 如果已经展示过了该分数的该手势，则不再展示
        if (hasHandItem(score, gestureCode)) {
            return
        }

        // 结果层中分数的位置，及该手势对应的结果位置
        val result = findPositions(score, gestureCode)
        // Example: with shown scores 90, 70, 50, where 50 is this gesture and the new score is 80,
        // the score position is 1 and the gesture position is 2.
        val resultScorePosition = result.first
        val resultGesturePosition = result.second
        // 如果被判定为满的，就不再展示新的手势排名
        if (isFull(resultScorePosition, resultGesturePosition)) {
            return
        }

        if (isSameValid(resultGesturePosition, resultScorePosition)) { // 已有手势直接更新即可
            val child = resultLayout?.getChildAt(resultScorePosition) as HandResultItemView
            // Compared as text, so an unchanged score skips both the assignment and the log.
            if (child.text != "$score") {
                child.text = "$score"
                logger.e(TAG, "手势互动结果数据更新：{key:$gestureCode,value:$score}")
            }
        } else {
            // 1.先移除老的
            val removeResult = removeItemAt(resultGesturePosition)
            // 2.绑定正确的分数
            val itemView = bindItemView(score, gestureCode, removeResult.second)
            // 3.重新插入到指定位置
            insertItem(resultScorePosition, removeResult.first, itemView)
            logger.e(TAG, "手势互动结果数据添加：{key:$gestureCode,value:$score}")
        }
    }

    /**
     * Scores are read back by parsing each item's text, so item texts must hold plain integers.
     * This matches only when one shown item has both the same score and the same icon.
     */
    private fun hasHandItem(score: Int, gestureCode: String?): Boolean {
        for (i in 0 until resultLayout!!.childCount) {
            val child = resultLayout?.getChildAt(i) as HandResultItemView
            val childScore = child.text.toInt()
            if (childScore == score) {
                val expectChildResId = child.resId
                val actualChildResId = reportInteract(gestureCode)
                if (actualChildResId != null && expectChildResId == actualChildResId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断是否已满
     */
    private fun isFull(resultScorePosition: Int, resultGesturePosition: Int): Boolean {
        return resultScorePosition == -1 && resultGesturePosition == -1 &&
                resultLayout!!.childCount >= MAX_CHILD_COUNT
    }

    /**
     * 将一个item插入到新的位置，并播放入场动画
     */
    private fun insertItem(newPosition: Int, removePosition: Int, item: HandResultItemView) {
        // Continuing the example: removing index 2 leaves 90, 70, and position 1 is not after 2,
        // so 80 goes in at index 1, giving 90, 80, 70. If the gesture had been at index 0 with a
        // new score of 60 (score position 2), the index would drop to 1 after removal.
        var position = newPosition
        // 因为新的item已经移除了old的，所以新的位置index应该减1
        if (position > removePosition && removePosition != -1) {
            position--
        }
        // -1 means no shown score is lower or equal, so the item is appended at the end.
        resultLayout?.addView(item, if (position == -1) resultLayout!!.childCount else position)
        // The entry animation starts 300 ms after insertion, posted on the item itself.
        item.postDelayed({
            startItemAnim(item)
        }, 300)
    }

    /**
     * 移除position位置的item
     * @return pair中第一项为移除的position，第二项为被移除的item
     */
    private fun removeItemAt(position: Int): Pair<Int, HandResultItemView?> {
        var removePosition = position
        // With the list full and the gesture not shown, the last, lowest-scored item is evicted to
        // make room. Below the cap, -1 and a null item are returned and nothing is removed.
        if (resultLayout!!.childCount >= MAX_CHILD_COUNT && removePosition == -1) {
            removePosition = resultLayout!!.childCount - 1
        }
        var child: HandResultItemView? = null
        if (removePosition != -1) {
            child = resultLayout?.getChildAt(removePosition) as HandResultItemView?
            resultLayout?.removeViewAt(removePosition)
        }
        return Pair(removePosition, child)
    }

    /**
     * 绑定hand和score到hand结果item上
     * @param childOrNull 有可能从resultLayout中移除出来用于重复利用
     */
    private fun bindItemView(
        score: Int,
        gestureCode: String?,
        childOrNull: HandResultItemView?
    ): HandResultItemView {
        // A removed item is rebound instead of replaced. A new one is created with the panel's
        // activity only when nothing was removed.
        val child = childOrNull ?: HandResultItemView(activity)
        child.text = score.toString()
        reportInteract(gestureCode)?.let { child.resId = it }
        return child
    }

    /**
     * 返回该score的位置和该手势对应的结果位置
     */
    private fun findPositions(score: Int, gestureCode: String?): Pair<Int, Int> {
        var resultScorePosition = -1
        var resultGesturePosition = -1
        for (i in 0 until resultLayout!!.childCount) {
            val child = resultLayout?.getChildAt(i) as HandResultItemView
            val childScore = child.text.toInt()
            // The score position is the first child whose score is at most the new score, which
            // relies on descending order. The gesture position is the last child with the same
            // icon, or -1 when there is none.
            if (childScore <= score && resultScorePosition == -1) {
                resultScorePosition = i
            }
            val childResId = child.resId
            val actualChildResId = reportInteract(gestureCode)
            if (actualChildResId != null && childResId == actualChildResId) {
                resultGesturePosition = i
            }
        }
        return Pair(resultScorePosition, resultGesturePosition)
    }

    /**
     * 根据指定手势 返回展示icon的drawableId
     *
     * @param gestureCode [AiGestureCode]
     * @return 对应手势的图片Res
     */
    @DrawableRes
    private fun reportInteract(gestureCode: String?): Int? {
        // The returned drawable id also serves as the gesture's identity when matching shown
        // items.
        if (null == gestureCode) {
            return null
        }
        return when (gestureCode) {
            AiGestureCode.one.value -> R.drawable.ai_sdk_gesture_result_one
            AiGestureCode.two.value -> R.drawable.ai_sdk_gesture_result_two
            AiGestureCode.three.value -> R.drawable.ai_sdk_gesture_result_three
            AiGestureCode.four.value -> R.drawable.ai_sdk_gesture_result_four
            AiGestureCode.five.value -> R.drawable.ai_sdk_gesture_result_five
            AiGestureCode.six.value -> R.drawable.ai_sdk_gesture_result_six
            AiGestureCode.ok.value -> R.drawable.ai_sdk_gesture_result_ok
            AiGestureCode.heart.value -> R.drawable.ai_sdk_gesture_result_heart
            AiGestureCode.like.value -> R.drawable.ai_sdk_gesture_result_like
            else -> null
        }
    }

    /**
     * Two -1 values count as unequal, so "not found" in both is never taken as a match.
     */
    private fun isSameValid(a: Int, b: Int): Boolean {
        return a == b && a != -1
    }
}
