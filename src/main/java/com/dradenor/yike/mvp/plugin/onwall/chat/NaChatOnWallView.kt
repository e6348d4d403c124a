/*
 * Shows chat messages pinned to a wall as native cards inside a resizable frame, driven by
 * container operations and live signals. LOAD builds the root frame once and installs a size
 * listener that recomputes a three-column grid and rescales existing cards. UPDATE reads
 * chat_on_wall data from the signal and adds, repositions, drags or removes cards, which are found
 * by an integer index stored as the view tag. DESTROY notifies the container listener and resets
 * state. Signal coordinates are scaled by rates copied from the service, and placement runs in
 * posted callbacks so that cards already have measured sizes.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.utils.ViewPaddingUtils
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.signal.LiveSignal
import com.baidu.homework.livecommon.util.DebugMenu
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView
import com.baidu.homework.livecommon.widget.SizeChangeFrameLayout
import com.android.O000000o.O000000o.O00000o_2
import com.syronix.common.cache.CpuThreadConfig
import com.syronix.youxue.R
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerOperate
import com.dradenor.yike.mvp.container.base.ContainerStatus
import com.dradenor.yike.mvp.container.base.builder.ContainerParams
import com.dradenor.yike.mvp.container.util.SignalTraceCollector
import org.json.JSONObject

class NaChatOnWallView(containerInfo: ContainerParams, private val service: NaChatOnWallComponentService) : AbsLifeCycleContainerView(containerInfo) {

    /**
     * Tag index for the next card created by ChatOnWall_add; a restored card sets it to its own
     * index plus one, so later adds continue after it.
     */
    private var nextIndex = 0

    /**
     * Created on the first LOAD and cleared on release; every card lookup by tag goes through this
     * frame.
     */
    private var rootLayout: FrameLayout? = null

    /**
     * Card cached by dragStart; dragMove reuses it only while its tag and parent still match the
     * signal.
     */
    private var draggedView: View? = null

    private var recovered = false

    /**
     * Replaced in init by the service value; multiplies the left coordinates taken from the
     * signal.
     */
    private var uiWidthRate: Float = 1.203f

    private var uiHeightRate: Float = 1.00f

    /**
     * Extra horizontal factor that only dragMove applies. It is set when the frame grows or is
     * wider than the service content width, and reset to 1 when the frame shrinks or on release.
     */
    private var fullScreenScale: Float = 1.0f
    /**
     * Card width: 150dp until the first size change, then one third of the width left after two
     * edge paddings and two spacings.
     */
    private var defaultChildWidth = DebugMenu.dpToPx(150F).toFloat()

    private val designHeight = 1280f

    /**
     * Column x offsets indexed by index % 3: slot 0 is the middle column, slot 1 the right column
     * and slot 2 the left edge; they are recomputed on every size change.
     */
    private var childPositions = arrayOf(
        DebugMenu.dpToPx(181.5F).toFloat(),
        DebugMenu.dpToPx(352.5F).toFloat(), DebugMenu.dpToPx(10).toFloat())
    private val edgePadding = DebugMenu.dpToPx(10).toFloat()

    private val childSpacing = DebugMenu.dpToPx(20).toFloat()

    /**
     * Bottom offsets of the six tablet slots written by computeChildTop; an unwritten slot is null
     * and is read as 0.
     */
    private val slotHeights = arrayOfNulls<Float>(6)


    /**
     * Marks the container active and copies the scale rates before any signal is handled.
     */
    init {
        updateContainerStatus(ContainerStatus.ACTIVE)
        uiWidthRate = service.widthRate
        uiHeightRate = service.uiHeightRate
    }

    /**
     * Clears the root and counters so that a later LOAD builds a fresh frame and numbering
     * restarts at 0.
     */
    override fun onRelease() {
        logDebug("ChatOnWallView release ")
        rootLayout = null
        nextIndex = 0
        recovered = false
        fullScreenScale = 1.0f
    }

    override fun onOperate(operate: ContainerOperate, json: JSONObject?) {
        when (operate) {

            ContainerOperate.LOAD -> {
                    // The frame is built only once and only while an activity exists; a repeated
                    // LOAD does nothing, including the listener callback below.
                    if (rootLayout == null && containerContext.activity != null) {
                        rootLayout = SizeChangeFrameLayout(containerContext.activity).apply {
                            setSizeChangedListener { w, h, oldw, oldh ->
                                logDebug("ChatOnWallView  setSizeChangedListener = ${operate.operate} , uiWidthRate = $uiWidthRate w = $w , h = $h ，oldw = $oldw , oldh $oldh")

                                // Example: content width 800 and new width 1000 give 1.25. When an
                                // old size exists, the branch below overwrites this value.
                                if(service.contentWidth < w){
                                    fullScreenScale = w/service.contentWidth.toFloat()
                                }

                                // Example: w 1000, padding 10, spacing 20 gives (1000 - 20 - 40) /
                                // 3 = 313.33, so the columns start at 343.33, 676.67 and 10.
                                defaultChildWidth = w - 2 * edgePadding - 2 * childSpacing
                                defaultChildWidth /= 3

                                logDebug("ChatOnWallView setSizeChangedListener operate = ${operate.operate} , uiWidthRate = $uiWidthRate  defaultChildWidth = $defaultChildWidth , mFullScreenScale = $fullScreenScale")

                                // The grid is recomputed before the early return, so cards added
                                // after the first layout already use the new width.
                                childPositions = arrayOf(
                                    (edgePadding + defaultChildWidth + childSpacing),
                                    (edgePadding + 2 * childSpacing + 2 * defaultChildWidth),
                                    edgePadding)


                                // On the first layout there is no old size to scale from, and
                                // dividing by oldw would be a division by zero.
                                if (oldw == 0 || oldh == 0) {
                                    return@setSizeChangedListener
                                }

                                (rootLayout as FrameLayout).let { layout ->
                                    val count =
                                        layout.childCount
                                    // Example: old width 1000 and new width 800 give 0.8. Each
                                    // card's width and x are multiplied by it, and y is left as
                                    // is.
                                    val scale = w / oldw.toFloat()


                                    // When the frame shrinks, fullScreenScale resets to 1; when it
                                    // grows, it takes the growth ratio, which dragMove later
                                    // applies.
                                    if (w < oldw) {
                                        fullScreenScale = 1.0f
                                        for (i in 0 until count) {
                                            val childView = layout.getChildAt(i)
                                            val param = childView.layoutParams
                                            logDebug("ChatOnWallView setSizeChangedListener(), 缩放 scale ${scale} , 父width = ${this@apply.width} ，自己param.width = ${param.width} ")
                                            param.width = (param.width * scale).toInt()
                                            childView.layoutParams = param
                                            setViewPosition(childView, childView.x * scale, childView.y)
                                        }
                                    } else {
                                        fullScreenScale = scale
                                        for (i in 0 until count) {
                                            val childView = layout.getChildAt(i)
                                            setViewPosition(childView, (childView.x * scale), childView.y)
                                            val param =
                                                childView.layoutParams
                                            val width = (param.width * scale).toInt()
                                            logDebug("ChatOnWallView setSizeChangedListener() , 放大 scale = ${scale} width = ${width} ，param.width = ${param.width} ")
                                            param.width = width
                                            childView.layoutParams = param
                                        }

                                    }
                                    // Posted so that the layout request runs after every child's
                                    // params have been replaced.
                                    layout.post {
                                        relayout(layout)
                                    }


                                }

                            }

                            // When the flag or debug mode is on, an untagged label is added at the
                            // bottom; card lookups by tag never match it.
                            if (CpuThreadConfig.isEnabled("native_on_wall") || LiveContext.isDebugMode()) {
                                val textView = TextView(containerContext.activity)
                                textView.text = "Native聊天上墙"
                                textView.setTextColor(containerContext.activity.resources.getColor(R.color.live_15bbed))
                                val textParam = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )
                                textParam.gravity = Gravity.BOTTOM
                                textView.layoutParams = textParam
                                addView(textView)
                            }

                        }

                        // Hands the new frame to the container so it can be attached.
                        containerContext.listener?.onViewCreated(rootLayout)
                    }
            }

            ContainerOperate.UPDATE -> {
                // Only a LiveSignal under the key chat_on_wall is used; anything else becomes null
                // and updateView does nothing.
                updateView(json?.opt("chat_on_wall") as? LiveSignal)
            }

            // The listener is notified before onRelease clears the root frame.
            ContainerOperate.DESTROY -> {
                containerContext.listener?.onDestroyed()
                onRelease()
            }

            else -> {
                logDebug("ChatOnWallView onLifeCycleChange operate = ${operate.operate}")
            }
        }
    }


    override fun onReport(tag: String?, logInfo: String?) {
    }


    /**
     * Restored data (formExt) creates and places a card in a single step; otherwise the action
     * string selects one operation on an existing or new card.
     */
    private fun updateView(lcsModel: LiveSignal?) {
        val chatOnWallData = lcsModel?.getExt("chat_on_wall", null) as? ChatOnWallData
        logDebug("ChatOnWallView updateView chatOnWallData = ${chatOnWallData} , containerInfo = $containerContext")
        if (chatOnWallData != null && containerContext != null && containerContext.activity != null) {
            if (chatOnWallData.formExt) {
                // A restored card keeps its index from the signal rather than taking nextIndex.
                val newView = getOperateTimeout()
                bindChatData(newView, chatOnWallData)
                newView.tag = chatOnWallData.chatParameter.index
                nextIndex = chatOnWallData.chatParameter.index + 1

                logDebug("ChatOnWallView updateView 信令恢复数据 ， mRootLayout = ${rootLayout} , 添加newView = newView , 宽 defaultWidth = ${defaultChildWidth}")

                // Without a root frame the inflated card is dropped and the signal is not traced.
                val layout = rootLayout ?: return
                layout.bindLcsModel(lcsModel)
                    ?.addView(newView, ViewGroup.LayoutParams(defaultChildWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
                newView.bringToFront()
                // Posted so that the card has a measured height before applyPosition derives y
                // from it.
                newView.post {
                    applyPosition(chatOnWallData, this@NaChatOnWallView, newView)
                }

            } else {
                when (chatOnWallData.action) {
                    "ChatOnWall_add" -> {
                        // The card is added with the default width and is not positioned here; a
                        // later ChatOnWall_updatePosition places it.
                        val newView = getOperateTimeout()
                        // Post-increment: with nextIndex 4, the card is tagged 4 and nextIndex
                        // becomes 5.
                        newView.tag = nextIndex++
                        bindChatData(newView, chatOnWallData)

                        logDebug("ChatOnWallView updateView ChatOnWall_add 添加子View ,  (index)newView.tag = ${newView.tag} , defaultChildWidth = ${defaultChildWidth} , mFullScreenScale = ${fullScreenScale} ")

                        rootLayout?.bindLcsModel(lcsModel)?.addView(
                            newView,
                            ViewGroup.LayoutParams(
                                defaultChildWidth.toInt(),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }

                    "ChatOnWall_updatePosition" -> {
                        // If no card has this tag, bindLcsModel returns null, so nothing is traced
                        // or moved.
                        val chatContentView = rootLayout?.findViewWithTag<View>(chatOnWallData.chatParameter.index)

                        logDebug("ChatOnWallView updateView ChatOnWall_updatePosition 查找子View , chatParameter.index = ${chatOnWallData.chatParameter.index} , findedChildView= ${chatContentView}")

                        chatContentView.bindLcsModel(lcsModel)?.let { contentView ->
                            contentView.post {
                                // Posted so that width and height are measured before y and the
                                // width check are computed.
                                applyUpdatedPosition(chatOnWallData, this, contentView)
                            }
                        }
                    }

                    "ChatOnWall_delete" -> {
                        val chatContentView = rootLayout?.findViewWithTag<View>(chatOnWallData.chatParameter.index)
                        // The signal is traced only when a card with that index exists.
                        chatContentView.bindLcsModel(lcsModel)?.let {
                            rootLayout?.removeView(it)
                        }
                    }
                    "ChatOnWall_dragMove" -> {
                        val position = chatOnWallData.chatParameter.pos
                        // Example: left 100, width rate 1.203 and full-screen scale 1.25 give x =
                        // 150.375; y uses only the height rate.
                        val targetX = position.left.toFloat() * uiWidthRate * fullScreenScale
                        val targetY = position.top.toFloat() * uiHeightRate
                        // This reuses the view cached by dragStart or by an earlier move. It looks
                        // up by index when nothing matching this index is cached in the current layout.
                        val draggingView = draggedView?.takeIf { it.tag == chatOnWallData.chatParameter.index && it.parent === rootLayout } ?: rootLayout?.findViewWithTag<View>(chatOnWallData.chatParameter.index)?.also {
                            draggedView = it
                        }
                        // A null view is ignored, but the scaled position is still computed.
                        setViewPosition(draggingView, targetX, targetY)
                        draggingView?.bindLcsModel(lcsModel)
                    }
                    "ChatOnWall_dragStart" -> {
                        // Caching here lets the following moves skip the tag search.
                        draggedView = rootLayout?.findViewWithTag<View>(chatOnWallData.chatParameter.index)
                        draggedView?.bindLcsModel(lcsModel)?.bringToFront()
                    }
                    "ChatOnWall_dragEnd" -> {
                        // Traced without looking up a card, then the method returns.
                        SignalTraceCollector.traceNaConsumed(lcsModel)
                        return
                    }
                    else -> Unit
                }
            }
        }

    }

    /**
     * Setting x and y changes the translation, so the position holds when the frame lays out
     * again.
     */
    fun setViewPosition(view: View?, x: Float, y: Float) {
        view?.let {
            it.x = x
            it.y = y
            it.invalidate()
        }
    }

    // Tablet layout: the first three slots start at the padding, each later slot stacks below the slot three positions earlier.
    private fun computeChildTop(view: View, index: Int): Float {
        // Example with card height 100 and padding 10: index 0 gets top 10 and slot 120, index 3
        // gets top 120 and slot 230, and index 6 gets top 230; indexes 9 and up wrap to the same
        // slots.
        val row = index % 9

        val top: Float

        if (row < 3) {
            top = edgePadding
            slotHeights[row] = view.height + edgePadding * 2

        } else if (row in 3..5) {
            val prevBottom = slotHeights[row - 3] ?: 0f
            top = prevBottom
            slotHeights[row] = view.height + prevBottom + edgePadding

        } else {
            // Rows 6 to 8 read the bottoms of slots 3 to 5 and store nothing.
            val prevBottom = slotHeights[row - 3] ?: 0f
            top = prevBottom
        }

        return top
    }

    /**
     * Inflates a new card with no parent on each call; the caller attaches it.
     */
    private fun getOperateTimeout(): View {
        return View.inflate(
            containerContext.activity,
            R.layout.ipa_operate_type_chat_wall,
            null
        )
    }


    private fun bindChatData(view: View, chatOnWallData: ChatOnWallData) {
        val ivPortrait = view.findViewById<RoundRecyclingImageView>(R.id.iv_portrait)
        // Null chat data leaves the avatar to its default drawable, and the name and text to null.
        ivPortrait.bind(chatOnWallData.chatData?.avatar, R.drawable.ipa_default_head, R.drawable.ipa_default_head, O00000o_2.O00000Oo_2())

        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.text = chatOnWallData.chatData?.uname
        // Posted because both widths are 0 until the card is measured.
        tvName.post {
            limitNameWidth(tvName, view)
        }

        val tvContent = view.findViewById<TextView>(R.id.yk_im_my_messsage)
        tvContent.text = chatOnWallData.chatData?.text

        val title = view.findViewById<RecyclingImageView>(R.id.title)
        title.bind(chatOnWallData.chatData?.nickPendantUrl, 0, 0)
    }

    private fun limitNameWidth(tvName: TextView, view: View) {
        // If the name fills at least 46% of the card width, it is capped at 6 ems.
        if (tvName.width.toFloat() / view.width >= 0.460) {
            tvName.maxEms = 6
        }
    }


    companion object {
        @JvmStatic
        private fun relayout(layout: FrameLayout) {
            // Asks the frame to measure and lay out again after children were rescaled.
            layout.requestLayout()
        }

        @JvmStatic
        private fun applyPosition(
            chatOnWallData: ChatOnWallData,
            view: NaChatOnWallView,
            viewGroup: View
        ) {
            // Example: index 4 gives column 1, the right column.
            val col = chatOnWallData.chatParameter.index % 3
            var x = view.childPositions[col]

            if (view.containerContext == null) {
                view.logDebug("ChatOnWallView updateView ChatOnWall_updatePosition containerInfo = null 停止往下执行")
                return
            }

            // On phones the card's bottom edge lands at the scaled bottomPosition; example: 500 ×
            // 1.0 − height 120 gives y = 380.
            val y = if(DensityUtil.isPad(view.containerContext.activity)){
                view.computeChildTop(viewGroup,chatOnWallData.chatParameter.index)
            }else{
                chatOnWallData.chatParameter.bottomPosition.toFloat() * view.uiHeightRate - viewGroup.height
            }

            val leftPos = chatOnWallData.chatParameter.pos.left
            val topPos = chatOnWallData.chatParameter.pos.top

            // The saved position is used only when both coordinates are non-zero, and it is scaled
            // by the rates without fullScreenScale.
            if (leftPos != 0.0 && topPos != 0.0) {
                x = leftPos.toFloat() * view.uiWidthRate
                val top = topPos.toFloat() * view.uiHeightRate
                view.setViewPosition(viewGroup, x, top)
            } else {
                view.setViewPosition(viewGroup, x, y)
            }
            // A card restored as deleted is still positioned first and then detached.
            if (chatOnWallData.isDelete) {
                ViewPaddingUtils.removeFromParent(viewGroup)
            }else{
                viewGroup.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        private fun applyUpdatedPosition(
            chatOnWallData: ChatOnWallData,
            view: NaChatOnWallView,
            viewGroup: View
        ) {
            val col = chatOnWallData.chatParameter.index % 3
            // Unlike applyPosition, any saved pos is ignored and the column grid is always used.
            val x = view.childPositions[col]
            if(view.containerContext == null){
                view.logDebug("ChatOnWallView updateView ChatOnWall_updatePosition containerInfo = null 停止往下执行")
                return
            }
            val y = if(DensityUtil.isPad(view.containerContext.activity)){
                view.computeChildTop(viewGroup,chatOnWallData.chatParameter.index)
            }else{
                chatOnWallData.chatParameter.bottomPosition.toFloat() * view.uiHeightRate - viewGroup.height
            }

            val targetWidth = view.defaultChildWidth.toInt()
            // Cards added before a resize get the current default width, so they match the
            // recomputed columns.
            if (viewGroup.width != targetWidth) {
                viewGroup.layoutParams = viewGroup.layoutParams.apply {
                    width = targetWidth
                }
            }

            view.setViewPosition(viewGroup, x, y)
            viewGroup.visibility = View.VISIBLE
            view.logDebug("ChatOnWallView updateView ChatOnWall_updatePosition View visible = ${viewGroup.visibility}")
        }
    }

    // Marks the signal as consumed when the target view exists.
    fun <T : View > T?.bindLcsModel(lcsModel: LiveSignal?): T? {
        if (this != null) {
            SignalTraceCollector.traceNaConsumed(lcsModel)
        }
        return this
    }
}
