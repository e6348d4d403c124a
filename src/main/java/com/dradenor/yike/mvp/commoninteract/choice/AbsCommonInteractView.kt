/*
 * Drives a native interactive question in a live room: subclasses supply the layout and the
 * parsing, and this base class places the question's view and a floating expand/collapse button,
 * submits the answer, and forwards the result to hybrid web actions. Callers attach first, which
 * inflates the views against the parent container. They then call start with the plugin and timing
 * data, which binds the data, shows the view and reports the start. submit sends one guarded
 * network request; on success it builds the result through callAction and then closes, which
 * removes the views and clears the bound data. A long-connection close can instead call callAction
 * with no network result, and it sets closed so that later submit responses are dropped until the
 * next show.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.request.LiveRequestSender
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.baseroom.model.TeachingInit
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.baidu.homework.livecommon.event.LiveEvent
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.action.HybridActionManager
import com.syronix.common.logger.Logger
import com.syronix.plugin.model.H5PluginData
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.commoninteract.InteractScoreHelper
import com.dradenor.yike.mvp.commoninteract.InteractSubmitData
import com.dradenor.yike.mvp.commoninteract.buildSubmitResult
import com.dradenor.yike.mvp.commoninteract.answer.AnswerResult
import com.dradenor.yike.mvp.commoninteract.answer.AnswerStatus
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent
import com.dradenor.yike.mvp.commoninteract.answer.ResponseState
import com.dradenor.yike.mvp.commoninteract.model.Answer
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractExtraData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.dradenor.yike.mvp.commoninteract.model.TimingData
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ExerciseStatus
import com.dradenor.yike.mvp.util.InteractEventUtil
import com.dradenor.yike.mvp.util.ScreenUtil
import org.json.JSONException
import org.json.JSONObject

abstract class AbsCommonInteractView : View.OnClickListener {

    val tag = "AbsCommonInteractView"
    val logger = Logger(tag, true)

    /**
     * 互动插件数据
     */
    var pluginData: H5PluginData? = null
        /**
         * Assigned only in bindData and reset to null by clearData, so it is null before start and
         * after close.
         */
        private set

    /**
     * 最新一次的插件数据
     */
    var lastPluginData: H5PluginData? = null
        private set

    /**
     * 额外的数据，可供各个试题类型扩展
     */
    var uniteExtraData: CommonInteractExtraData? = CommonInteractExtraData()
        set(value) {
            // A null assignment is ignored, so the field starts as a fresh instance and never
            // becomes null through this setter.
            if (value != null) {
                field = value
            }
        }

    /**
     * 用于 Module 中统一获取额外的信息
     */
    fun getCommonExtraData(): CommonInteractExtraData? {
        return uniteExtraData
    }

    /**
     * 记录开始时间，为做好区分，这个时间是互动插件的数据下来的时间
     */
    var startTime = 0L
        /**
         * Taken in bindData; buildAnswerJson and callMvpExerciseFinish both measure elapsed
         * seconds from it.
         */
        private set

    /**
     * 从外部传进来的 activity，callAction 的时候使用
     */
    var activity: Activity? = null
        private set

    /**
     * 当前互动的信息，包括课程id、lessonId等值
     */
    var interactInfo: TimingData? = null
        private set
    /**
     * Filled from timing.startTime and timing.endTime in bindData and used only as the InitCache
     * key and the RoomData.isNm arguments during submit; a later bind with null timing leaves the
     * old values in place.
     */
    private var courseId: Long = 0L
    private var lessonId: Long = 0L

    /**
     * 父 View
     */
    var parentContainer: ViewGroup? = null

    /**
     * 该试题类型id
     */
    var pid: Int = 0

    /**
     * 提交时候的互动类型
     */
    var interactType: Int = 0

    /**
     * 互动 id
     */
    var interactId: Long = 0L
        /**
         * Set by parseInteractId and sent as the request id, the tracking interact_id and the
         * mvpExerciseFinish exerciseId.
         */
        private set

    var contentView: View? = null
        /**
         * Inflated once from getLayoutId in initViews and reused across every show and hide.
         */
        private set

    /**
     * 这是一个同步 View 的容器，所有试题类型的 View 必须加载到这个 Container 中
     */
    var contentContainer: ViewGroup? = null

    /**
     * 下面是展开、收齐按钮的相关数据
     */
    private var toggleView: View? = null
    var toggleLayout: FrameLayout? = null
        private set
    private var collapseIcon: ImageView? = null
    private var expandIcon: ImageView? = null

    /**
     * 标记是否已经显示
     */
    var shown = false
        /**
         * Set true by show and back to false only by close; hide leaves it true.
         */
        private set

    /**
     * 关闭时的检查标记，为 true 时长连接关闭不再触发 onLcsClose
     */
    var pendingClose = false

    /**
     * 是否在提交，如果点击多次，只让第一次请求
     */
    var submitting = false

    /**
     * 是否去掉逗号
     */
    private var stripComma = false

    /**
     * 当前互动是否由本人做的
     */
    var involved = true

    /**
     * 外部调用的时候，先 attach，初始化容器和 View
     */
    open fun attach(
        activity: Activity?, parent: ViewGroup?,
        content: ViewGroup?, stripComma: Boolean
    ) {
        // setContainers must run before initViews because initViews takes its inflation context
        // from parentContainer.
        this.activity = activity
        this.stripComma = stripComma
        setContainers(parent, content)
        initViews()
    }

    /**
     * 解析试题的 id，如果你的 interactId 不是这样解析，则需要重写这里
     */
    @Throws(JSONException::class)
    open fun parseInteractId() {
        // With null or empty data, interactId keeps its previous value; a missing "interactid" key
        // yields 0, and text that is not JSON throws JSONException.
        if (pluginData != null && !TextUtils.isEmpty(pluginData!!.data)) {
            interactId = JSONObject(pluginData!!.data).optLong("interactid")
        }
    }

    /**
     * 外部 setContainer 的时候，先 setContainers，然后再initViews
     */
    open fun setContainers(parent: ViewGroup?, content: ViewGroup?) {
        this.parentContainer = parent
        this.contentContainer = content
    }

    /**
     * 将试题类型的contentView生成出来即可
     */
    private fun initViews() {
        val context = parentContainer?.context
        // The null checks make inflation happen once, so a second attach keeps the same view
        // objects and their state.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        }
        //初始化按钮（展开、关闭）
        if (toggleView == null) {
            // Inflated with a null root, the button has no layout params until it is added to a
            // parent, which is why layoutButton adds it before adjusting its params.
            toggleView = LayoutInflater.from(context).inflate(R.layout.live_layout_common_na_toggle, null)
            toggleLayout = toggleView?.findViewById(R.id.toggle)
            expandIcon = toggleView?.findViewById(R.id.expand_icon)
            collapseIcon = toggleView?.findViewById(R.id.collapse_icon)
            toggleView?.setOnClickListener {
                // A visible expand icon means the collapsed state, so a tap expands through show;
                // otherwise the tap collapses through hide.
                if (expandIcon != null && expandIcon!!.visibility == View.VISIBLE) {
                    show()
                } else {
                    hide()
                }
            }
        }
    }

    /**
     * 拿到数据之后
     * 1. 赋值试题
     * 2. show
     * 3. 上报开始
     */
    @Throws(JSONException::class)
    fun start3(data: H5PluginData?, timing: TimingData?) {
        // bindData must come first: show needs the bound view, and reportStart needs interactId
        // and interactInfo.
        bindData(data, timing)
        show()
        reportStart()
    }

    /** Same as [start3]. */
    @Throws(JSONException::class)
    fun start(data: H5PluginData?, timing: TimingData?) = start3(data, timing)

    /** Whether the question is on screen (see [shown]). */
    fun isShown(): Boolean = shown

    /** The room went into or out of full screen: same as [updateStripComma]. */
    fun setFullScreen(fullScreen: Boolean) = updateStripComma(fullScreen)

    @Throws(JSONException::class)
    private fun bindData(data: H5PluginData?, timing: TimingData?) {
        // Recorded when the data arrives, not when the view is shown.
        startTime = System.currentTimeMillis()
        pluginData = data
        interactInfo = timing
        if (timing != null) {
            // courseId comes from timing.startTime and lessonId from timing.endTime; reportEvent
            // and the submit response use the same mapping.
            courseId = timing.startTime
            lessonId = timing.endTime
        }
        // The id is parsed before the subclass hooks run, so onParseData and onBindView already
        // see interactId.
        parseInteractId()
        onParseData()
        onBindView()
    }

    /**
     * 显示试题的 View
     */
    open fun show() {
        logger.d("show", "通用互动NA展示")
        // Both views are detached first because adding a view that still has a parent throws
        // IllegalStateException; this also lets show run again after hide.
        removeFromParent(contentView)
        removeFromParent(toggleView)
        contentContainer?.addView(contentView)
        // This runs after addView because the container gives the inflated view its layout params
        // only when the view is added.
        updateLayoutParams()
        contentView?.post {
            logger.d("show", "通用互动NA展示，布局信息：${contentView}, (w:${contentView?.width}, h:${contentView?.height})")
        }
        if (hasFloatButton()) {
            // Before the first layout pass the height is 0, and the button's margin is derived
            // from that height, so the button is placed once the content has been measured.
            if (contentView?.height!! > 0) {
                layoutButton(false)
            } else {
                contentView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself so the button is laid out on the first
                        // layout change only.
                        view?.removeOnLayoutChangeListener(this)
                        layoutButton(false)
                    }
                })
            }
        }
        shown = true
        // Clearing closed lets submit responses for this round through again after an earlier
        // long-connection close.
        closed = false
    }

    /**
     * 只展示按钮，隐藏 body
     */
    fun showButton() {
        if (hasFloatButton()) {
            //收起主体部分
            removeFromParent(toggleView)
            layoutButton(true)
        }
    }

    private fun layoutButton(collapsed: Boolean) {
        // The expand icon shows in the collapsed state and the collapse icon in the expanded
        // state; the toggle click handler reads this to choose the action.
        expandIcon?.visibility = if (collapsed) View.VISIBLE else View.GONE
        collapseIcon?.visibility = if (collapsed) View.GONE else View.VISIBLE

        // The button may sit in either container depending on its previous state, so it is
        // detached before being re-added.
        toggleView?.parent?.let {
            (it as ViewGroup).removeView(toggleView)
        }
        if (collapsed) {
            // When collapsed, the button moves to the parent container with no bottom margin, so
            // it rests at the bottom edge once the content is removed.
            parentContainer?.addView(toggleView)
            //修改按钮的布局参数
            toggleView?.let { view ->
                view.layoutParams?.let { layoutParams ->
                    var params = layoutParams as FrameLayout.LayoutParams
                    // In both states the button is 70dp by 23dp and centered at the bottom; only
                    // its container and bottom margin differ.
                    layoutParams.width = DensityUtil.dp2px(70f)
                    layoutParams.height = DensityUtil.dp2px(23f)
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    params.bottomMargin = 0
                    view.layoutParams = layoutParams
                }
            }
        } else {
            contentContainer?.addView(toggleView)
            //修改按钮的布局参数
            toggleView?.let { view ->
                view.layoutParams?.let { layoutParams ->
                    var params = layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = DensityUtil.dp2px(70f)
                    layoutParams.height = DensityUtil.dp2px(23f)
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    // The content sits at the bottom of contentContainer, so a margin equal to its
                    // height sets the button on the content's top edge; for example, 400 px of
                    // content puts the button's bottom 400 px above the container's bottom.
                    params.bottomMargin = contentView?.height ?: 0
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    fun updateStripComma(stripComma: Boolean) {
        // The stored flag is separate from the stripComma argument that submit receives; submit
        // uses its own parameter.
        this.stripComma = stripComma
        onStripCommaChanged()
    }

    private fun removeFromParent(view: View?) {
        val parent = view?.parent as ViewGroup?
        parent?.removeView(view)
    }

    /**
     * 保存最新一次的插件数据
     */
    @Throws(JSONException::class)
    open fun handlePluginData(data: H5PluginData?): Boolean {
        // Subclasses can override this and return true to take over handling of the data; the base
        // class only records it.
        lastPluginData = data
        //返回值用于子类控制，false - 表示不拦截。
        return false
    }

    /**
     * 隐藏试题的 View（销毁的时候会直接 remove view）
     */
    open fun hide() {
        logger.d("hide", "通用互动NA隐藏")
        // Only the content is removed; the button remains, is switched to its collapsed state, and
        // shown stays true.
        removeFromParent(contentView)
        showButton()
    }

    /**
     * 关闭试题界面，销毁这个互动，主要处理几个细节逻辑
     * 1. 在长连接关闭的时候，如果试题未关闭，则提交试题
     * 2. 移除所有的试题 View
     * 3. 回调 onClosed
     * 4. 清空所有缓存的数据
     */
    open fun close(event: InteractEvent?) {
        logger.e("close", "from: + $event")
        //在长连接关闭的时候，如果试题在展示，则自动提交。
        if (event == InteractEvent.LCS && shown && !pendingClose) {
            onLcsClose()
        }
        // Views are removed and onClosed runs before clearData, so onClosed can still read
        // pluginData and interactInfo; closed itself is not reset here.
        removeAllViews()
        onClosed()
        clearData()
        submitting = false
        shown = false
        pendingClose = false
    }

    /**
     * 长连接接受到关闭
     */
    open fun onLcsClose() {
        // The flag is set before any submit-on-close, so a submit request already in flight has
        // its response or error ignored.
        closed = true
        handleLcsClose()
    }

    private var closed = false
    fun handleLcsClose() {
        logger.e("recieveLcsClose", "是否正在提交：" + submitting)
        // No network result exists here, so the result is built from pluginData alone, with
        // ResponseState.Other.
        if (shouldSubmitOnClose()) {
            callAction(null, null, ResponseState.Other)
        }
    }

    /**
     * 清空所有缓存的数据
     */
    open fun clearData() {
        // lastPluginData is kept across close.
        pluginData = null
        interactInfo = null
    }

    /**
     * 移除所有的 View
     */
    fun removeAllViews() {
        logger.d("removeAllView", "移除所有布局")
        removeFromParent(toggleView)
        removeFromParent(contentView)
    }

    private fun reportEvent(event: LiveEvent) {
        // Nothing is tracked while interactInfo is null, for example after close.
        interactInfo?.let {
            EventTracker2.track(
                event,
                "lessonID",
                "${it.endTime}",
                "courseID",
                "${it.startTime}",
                "pid",
                "$pid",
                "isMix",
                "1"
            )
        }
    }

    private fun reportEventWithError(event: LiveEvent, error: NetError?) {
        // A null error is sent as an empty errStr.
        val desc = error?.toString() ?: ""
        interactInfo?.let {
            EventTracker2.track(
                event,
                "lessonID",
                "${it.endTime}",
                "courseID",
                "${it.startTime}",
                "pid",
                "$pid",
                "isMix",
                "1",
                "errStr",
                desc
            )
        }
    }

    /**
     * 提交结果
     */
    open fun submit(content: String?, stripComma: Boolean, callback: SubmitCallback?) {
        // 防止重复提交
        if (submitting) {
            // A second call while a request is outstanding is dropped, and its callback is never
            // invoked.
            return
        }
        logger.e("submit", "提交内容：" + content)
        // The flag is set before the request is built, so repeated taps during sending stop at the
        // guard.
        submitting = true
        val request = buildRequest(content)
        // Sending requires both a request, which needs interactInfo, and a cached init entry for
        // this course and lesson.
        if (request != null && InitCache.getInstance().getValue(courseId, lessonId) != null) {
            val init = InitCache.getInstance().getValue(courseId, lessonId) as TeachingInit
            if (!RoomData.isNm(courseId, lessonId)) {
                if (init.policy.liveRoomConfig.size > 0) {
                    logger.e("submit", "init.policy toString liveRoomConfig ${init.policy.liveRoomConfig[0].streamType}")
                }
                if (init.policy.streamPolicies.size > 0) {
                    logger.e("submit", "init.policy toString streamPolicies ${init.policy.streamPolicies[0].streamType}")
                }
            }
            logger.e("submit", "result input.policy  ${request.policy}")
            reportEvent(LiveStatEvents.participatePoint)
            LiveRequestSender.send(
                LiveContext.getContext(), request,
                object : NetRequest.ResponseListener<InteractSubmitData>() {
                    override fun onResponse(response: InteractSubmitData) {
                        if (closed) {
                            logger.e("onResponse", "已经被长连接关闭了")
                            return
                        }
                        // The tracked content is the raw answer, before any comma stripping.
                        reportInteract(content)
                        // add 试题对应的课程信息
                        interactInfo?.let {
                            // The response is stamped with the bound course, lesson and pid before
                            // callers see it in onSuccess.
                            response.courseId = it.startTime
                            response.lessonId = it.endTime
                        }
                        response.pid = pid
                        logger.d(tag, "submit success = $response")
                        reportEvent(LiveStatEvents.interfaceSuccess)
                        callback?.onSuccess(response)
                        // With stripComma true, "A,B,C" is passed on as "ABC".
                        val submitContent = if (stripComma) content?.replace(",", "") else content
                        // callAction must run before close, because close calls clearData, which
                        // nulls the pluginData that buildSubmitResult reads.
                        callAction(response, submitContent, ResponseState.NetResponsed)
                        close(InteractEvent.SUBMIT_SUCCESS)
                        submitting = false
                    }
                },
                object : NetRequest.ErrorListener() {
                    override fun onErrorResponse(netError: NetError) {
                        if (closed) {
                            logger.e("onResponse", "已经被长连接关闭了")
                            return
                        }
                        // Unlike the success path, the question stays open and submitting is
                        // reset, so the user can retry.
                        ToastUtil.showToast("提交失败，请重试！")
                        callback?.onFailure(netError)
                        reportEventWithError(LiveStatEvents.interfaceFailure, netError)
                        logger.d(tag, "submit failed = $netError")
                        submitting = false
                    }
                }
            )
        } else {
            logger.e("submit", "input为空")
        }
    }

    open fun buildRequest(submitResult: String?): InteractSubmitData.SubmitRequest? {
        // Returns null when no timing data is bound; every numeric field is sent as its decimal
        // string.
        return interactInfo?.let {
            val timing = RoomData.getCurrentRoominfo(it.startTime, it.endTime, it.delayTime)
            InteractSubmitData.SubmitRequest.create(
                it.timeoutMs.toString(), it.startTime.toString(), it.intervalMs.toString(),
                it.endTime.toString(), interactId.toString(), it.delayTime.toString(),
                InteractScoreHelper.calculator.getScoreCode(it.startTime, it.endTime, pid).toString(),
                RoomData.getPolicyString(it.startTime, it.endTime),
                timing?.roomType.toString(),
                RoomData.getPathInfo(it.startTime, it.endTime),
                RoomData.getPathMode(it.startTime, it.endTime),
                buildAnswerJson(submitResult),
                RoomData.getClassCommonData(it.startTime, it.endTime)
            )
        }
    }

    open fun buildAnswerJson(submitResult: String?): String {
        val answer = Answer().apply {
            // Whole seconds since bindData, truncated: bound at 10,000 ms and submitted at 25,500
            // ms gives 15.
            duration = (System.currentTimeMillis() - startTime) / 1000L
            content = submitResult
        }
        // The answer is serialized as a one-element JSON array.
        return JsonUtil.toJson(listOf(answer))
    }

    interface SubmitCallback {

        fun onSuccess(result: InteractSubmitData)

        fun onFailure(error: NetError)
    }

    fun callAction(
        result: InteractSubmitData?, content: String?,
        state: ResponseState?
    ) {
        logger.e("callAction", "from : $state")
        // When buildSubmitResult gives null, nothing is reported to either action.
        val data = CommonInteractSubmitResultData().buildSubmitResult(pluginData, result, content, state) ?: return
        interactInfo?.let {
            var timing = RoomData.getCurrentRoominfo(it.startTime, it.endTime, it.delayTime)
            // For room type 9, the energy clerk field is set to an empty string before sending.
            if (null != timing && 9 == timing?.roomType) {
                data.setEnergyClerk("")
            }
        }
        // The exercise status is derived from the built result's type, and the involved flag is
        // applied just before forwarding.
        callMvpExerciseFinish(AnswerResult.fromStatus(AnswerStatus.Companion.fromType(data.getType())))
        data.setInvolved(involved)
        callCorebusInteractResult(data)
    }

    /**
     * 走 corebusInteractResult 的 action
     */
    private fun callCorebusInteractResult(data: CommonInteractSubmitResultData) {
        logger.d("callCorebusInteractResultAction", "走corebusInteractResult的action")
        val action = HybridActionManager.getInstance().getWebAction(null, "corebusInteractResult")
        try {
            // The whole result object is serialized and handed to the web action; a JSONException
            // is only printed, not rethrown.
            action.onAction(activity, JSONObject(JsonUtil.toJson(data)), null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 走 mvpExerciseFinish 的 action
     */
    fun callMvpExerciseFinish(answerResult: AnswerResult) {
        //这几种类型的题不用这个去单独提交
        if (pid == 100 || pid == 101 || pid == 103) {
            //pid 为 100、101、103 的题不走 mvpExerciseFinish
        } else {
            // This is reached for every pid except 100, 101 and 103, which skip this action.
            logger.d("callMvpExerciseFinishAction", "走mvpExerciseFinish的action")
            val action = HybridActionManager.getInstance().getWebAction(null, "mvpExerciseFinish")
            val exerciseStatus = ExerciseStatus()
            // interactId is narrowed to Int for this payload.
            exerciseStatus.exerciseId = interactId.toInt()
            exerciseStatus.status = answerResult.type
            // Whole seconds since startTime, as in buildAnswerJson.
            exerciseStatus.time = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            val data = JsonUtil.toJson(exerciseStatus)
            try {
                // The status object is wrapped under a "data" key.
                action.onAction(activity, JSONObject().put("data", JSONObject(data)), null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 开始互动的埋点信息
     */
    private fun reportStart() {
        // Uses the interactId and pid set by bindData, which is why start3 calls this last.
        InteractEventUtil.reportInteract("$interactId", "$pid")
        reportEvent(LiveStatEvents.showSuccessPoint)
    }

    /**
     * 根据不同的互动试题，可以定义是否提交
     */
    open fun shouldSubmitOnClose(): Boolean {
        // Default is true; when overridden to false, a long-connection close only sets closed and
        // sends nothing.
        return true
    }

    private fun reportInteract(content: String?) {
        // pid is sent as interact_type, not the interactType field.
        EventTracker2.track(
            EventType.interactAction, "interact_id", "$interactId",
            "interact_type", "$pid", "content", content
        )
    }

    /**
     * 是否显示展开、收起的浮动按钮
     */
    open fun hasFloatButton(): Boolean {
        // When false, show and hide never place the toggle button.
        return true
    }

    /**
     * 手动修改内容布局的宽高，宽度撑满，高度由 computeViewHeight 计算，贴底显示
     */
    open fun updateLayoutParams() {
        // The cast requires FrameLayout params, so contentContainer is expected to give the view
        // FrameLayout layout params.
        contentView?.let {
            it.layoutParams?.let { layoutParams ->
                var params = layoutParams as FrameLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = computeViewHeight()
                params.gravity = Gravity.BOTTOM
                contentView?.layoutParams = layoutParams
            }
        }
    }

    open fun computeViewHeight(): Int {
        // The height is the larger of 96dp and the ScreenUtil content height plus 8dp; at density
        // 2 with a 500 px content height, that is max(192, 516) = 516 px.
        return Math.max(
            DensityUtil.dp2px(96f),
            ScreenUtil.getContentSize().height + DensityUtil.dp2px(8f)
        )
    }

    private fun onStripCommaChanged() {
    }

    /**
     * Called from bindData after interactId is parsed; a JSONException here propagates out of
     * start3.
     */
    @Throws(JSONException::class)
    abstract fun onParseData()

    override fun onClick(v: View?) {

    }

    open fun onClosed() {

    }

    /**
     * Must be set before close(InteractEvent.LCS) to stop the auto-submit; close resets it to
     * false.
     */
    fun setPendingCloseFlag(pendingClose: Boolean) {
        this.pendingClose = pendingClose
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Read once, on the first initViews.
     */
    abstract fun getLayoutId(): Int

    /**
     * Called last in bindData, before show adds the view.
     */
    abstract fun onBindView()
}
