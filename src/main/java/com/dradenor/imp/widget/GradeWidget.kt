/*
 * Shows a grade picker as a RecyclerView grid, with one layout for inline use and another for a
 * dialog. initData sets up the grid and its colors, then attaches one of two adapters. The inline
 * adapter shows the description's grade list as it is. The dialog adapter shows a flattened list
 * built here: a title row for each group, then that group's grades padded to full rows. Both
 * adapters share GradeViewHolder, which parses its colors once and then marks the item whose id
 * matches gradeId as selected. A click runs the module action and sends a statistic event.
 */
package com.dradenor.imp.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.Description
import com.dradenor.imp.models.GradeItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.ViewLayoutHelper
import com.dradenor.imp.util2.TextStyleUtils
import com.dradenor.imp.util2.ViewUtils
import com.dradenor.imp.widget.view.RoundRectDrawable

/**
 * Needs no setup after construction; initData must be called before anything shows, and it may be
 * called again to rebuild the grid.
 */
class GradeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Set once from the inflated layout; every later use is null-safe.
     */
    private var gradeListView: RecyclerView? = null
    private var gradeAdapter: GradeListAdapter? = null
    /**
     * Only one of the two adapters is set by any one initData call.
     */
    private var gradeDialogAdapter: GradeDialogListAdapter? = null

    init {
        inflate(context, R.layout.widget_grade, this)
        gradeListView = findViewById(R.id.ll_grade_list)
    }

    /**
     * Returns early, with no adapter attached, when propsData or desc is null. A new
     * GridLayoutManager replaces the old one on each call.
     */
    fun initData(component: ComponentItem, gradeId: String, actionManager: ModuleActionManager, keyInfo: KeyInfo?, isDialog: Boolean = false, onItemSelected: (() -> Unit)? = null) {
        val props = component.propsData ?: return
        val description = props.desc ?: return
        // 弹窗模式下固定使用 3 列，非弹窗模式使用 showColumn 或默认值 2
        val columnCount = if (isDialog) 3 else description.showColumn ?: 2
        val layoutManager = GridLayoutManager(context, columnCount)
        gradeListView?.layoutManager = layoutManager
        try {
            // colorSetting[0] is the list background. A bad color string or a missing entry is
            // caught and logged, and the current background is kept.
            gradeListView?.setBackgroundColor(Color.parseColor(description.colorSetting[0]))
        } catch (throwable: Throwable) {
            TextStyleUtils.logError("colorSetting parse error!")
        }
        // Only the dialog gets a 15 bottom margin, converted through ViewUtils.numberToPx.
        if (isDialog) {
            (gradeListView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                setMargins(0, 0, 0, ViewUtils.numberToPx(15))
            }
            // Flattened list for the dialog. groupBy keeps groups in the order their titles first
            // appear. Grades [A1, A2, B1] with titles A, A, B become [titleA, A1, A2, pad, titleB,
            // B1, pad, pad].
            val tempList = mutableListOf<GradeItem>()
            description.gradeList.groupBy { it.title }.forEach { (title, list) ->
                tempList.add(GradeItem(showTitle = title))
                tempList.addAll(completeListToMultipleOfThree(list))
            }
            TextStyleUtils.logError("tempList:$tempList")
            // 设置 GridLayoutManager 的 SpanSizeLookup，使 title 项占 3 列
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Reads the same tempList that the dialog adapter receives, so positions here line
                // up with adapter positions.
                override fun getSpanSize(position: Int): Int {
                    val item = tempList[position]
                    // 如果是 title 项，占 3 列；否则占 1 列
                    return if (item.showTitle?.isNotEmpty() == true) 3 else 1
                }
            }
            // onItemSelected is handed to the dialog adapter, and each grade click calls it.
            gradeDialogAdapter = GradeDialogListAdapter(component, description, gradeId, actionManager, keyInfo, tempList, onItemSelected)
            gradeListView?.adapter = gradeDialogAdapter
        } else {
            // The inline adapter uses description.gradeList directly, with no titles or padding.
            gradeAdapter = GradeListAdapter(component, description, gradeId, actionManager, keyInfo)
            gradeListView?.adapter = gradeAdapter
        }
    }

    /**
     * Pads the list to a multiple of three with placeholder items, so each group's last row has
     * three cells. It returns the input list unchanged when no padding is needed.
     */
    private fun completeListToMultipleOfThree(list: List<GradeItem>): List<GradeItem> {
        val remainder = list.size % 3
        // For 7 items the remainder is 1, so needAdd is 2 and the result has 9 items. For 6 items
        // nothing is added.
        val needAdd = if (remainder == 0) 0 else 3 - remainder
        return if (needAdd != 0) {
            list.toMutableList().apply {
                for (i in 1..needAdd) {
                    add(GradeItem(isPlaceHolderData = true))
                }
            }
        } else {
            list
        }
    }

    inner class GradeListAdapter(
        private val componentItem: ComponentItem, private val description: Description, private val gradeId: String,
        private val actionManager: ModuleActionManager, private val keyInfo: KeyInfo?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        /**
         * Read once at construction; only the value 2 picks the two-column item layout.
         */
        private val showColumn: Int? = description.showColumn
        private val gradeList: List<GradeItem> = description.gradeList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createGradeViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindGradeViewHolder(holder as GradeViewHolder, position)
        }

        override fun getItemCount(): Int {
            return gradeList.size
        }

        /**
         * viewType is ignored, because this adapter has a single kind of cell.
         */
        fun createGradeViewHolder(parent: ViewGroup, viewType: Int): GradeViewHolder {
            val layoutId = when (showColumn) {
                2 -> R.layout.widget_grade_item_2_row
                else -> R.layout.widget_grade_item_three_row
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return GradeViewHolder(view, description)
        }

        /**
         * The click listener captures position at bind time. It builds the action key from the
         * component uid followed by "gradeId=" and the grade id.
         */
        fun bindGradeViewHolder(holder: GradeViewHolder, position: Int) {
            holder.bind(position, gradeList[position], gradeId)
            holder.itemView.setOnClickListener { view ->
                actionManager.invokeAction(
                    "${componentItem.uid}gradeId=${gradeList[position].id}",
                    false, ExtraActionParam(0L, gradeList[position].id.toString())
                )
                // Statistic arguments are passed as alternating name and value pairs; a null uid
                // is sent as an empty string.
                FlowPondUtil.instance.sendStatistic(
                    "HTI_029", keyInfo, "gradeId", gradeList[position].id.toString(),
                    "gradeName", gradeList[position].value, "componentId", componentItem.uid ?: "",
                    "componentName", componentItem.componentName
                )
            }
        }
    }
    
    /**
     * Expects the padded list from initData, in which title items have a non-empty showTitle and
     * placeholders have isPlaceHolderData set.
     */
    inner class GradeDialogListAdapter(
        private val componentItem: ComponentItem, private val description: Description, private val gradeId: String,
        private val actionManager: ModuleActionManager, private val keyInfo: KeyInfo?, private val gradeList: List<GradeItem>,
        private val onItemSelected: (() -> Unit)?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        /**
         * getItemViewType returns these codes, and onCreateViewHolder switches on them.
         */
        private val titleViewType = 1 // 标题类型
        private val gradeViewType = 2 // 年级类型
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == titleViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_grade_item_title, parent, false)
                TitleViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_grade_item_three_row, parent, false)
                GradeViewHolder(view, description)
            }
        }

        /**
         * Dispatches on the holder type, which getItemViewType chose for this position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = gradeList[position]
            if (holder is TitleViewHolder) {
                holder.titleView.text = item.showTitle
            } else if (holder is GradeViewHolder) {
                // Placeholders are hidden with ViewUtils.hide and get no click listener, so
                // tapping the padding does nothing.
                if (item.isPlaceHolderData == true) {
                    ViewUtils.hide(holder.itemView)
                } else {
                    // Visibility must be restored here, because a recycled holder may have been
                    // hidden while showing a placeholder.
                    holder.itemView.visibility = View.VISIBLE
                    holder.bind(position, item, gradeId)
                    // Calls onItemSelected first and then runs the same action as the inline list,
                    // with a different statistic event code.
                    holder.itemView.setOnClickListener { view ->
                        onItemSelected?.invoke()
                        actionManager.invokeAction(
                            "${componentItem.uid}gradeId=${gradeList[position].id}",
                            false, ExtraActionParam(0L, gradeList[position].id.toString())
                        )
                        FlowPondUtil.instance.sendStatistic(
                            "HTI_031", keyInfo, "gradeId", gradeList[position].id.toString(),
                            "gradeName", gradeList[position].value, "componentId", componentItem.uid ?: "",
                            "componentName", componentItem.componentName
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return gradeList.size
        }

        /**
         * Must use the same title test as the span lookup in initData, so a title row both spans
         * three columns and gets the title layout.
         */
        override fun getItemViewType(position: Int): Int {
            val item = gradeList[position]
            return if (item.showTitle?.isNotEmpty() == true) titleViewType else gradeViewType
        }
    }
    
    /**
     * Holds only the title text view; the dialog adapter sets its text directly.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.grade_list_item_title)
    }

    /**
     * Colors, text size and the two backgrounds are computed once per holder and reused on every
     * bind.
     */
    inner class GradeViewHolder(itemView: View, desc: Description) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.tv_grade)
        private var unselectedBackgroundColor = 0
        private var unselectedTextColor = 0
        private var selectedBackgroundColor = 0
        private var selectedTextColor = 0
        private val unselectedBackground: RoundRectDrawable
        private val selectedBackground: RoundRectDrawable

        /**
         * A null fontSize falls back to 28 before it is scaled by ViewLayoutHelper.
         */
        init {
            val fontSize = desc.fontSize
            textView.textSize = ViewLayoutHelper.INSTANCE.scaleToScreen((fontSize?.toFloat() ?: 28F))

            try {
                // colorSetting entries 1 to 4 are, in order, unselected background, unselected
                // text, selected background and selected text.
                unselectedBackgroundColor = Color.parseColor(desc.colorSetting[1])
                unselectedTextColor = Color.parseColor(desc.colorSetting[2])
                selectedBackgroundColor = Color.parseColor(desc.colorSetting[3])
                selectedTextColor = Color.parseColor(desc.colorSetting[4])
            } catch (throwable: Throwable) {
                // If any of the four entries fails to parse or is missing, all four are reset to
                // these defaults, even ones parsed before the failure.
                unselectedBackgroundColor = Color.parseColor("#F7F9FA")
                unselectedTextColor = Color.parseColor("#666666")
                selectedBackgroundColor = Color.parseColor("#FF7F0F")
                selectedTextColor = Color.parseColor("#FFFFFF")
            }
            // A btnShape of 1 gives a corner radius of 4; any other value, null included, gives
            // 16. Both go through ViewUtils.dpToPx.
            val radius = if (desc.btnShape == 1) {
                ViewUtils.dpToPx(desc, 4.toFloat())
            } else {
                ViewUtils.dpToPx(desc, 16.toFloat())
            }
            unselectedBackground = RoundRectDrawable(unselectedBackgroundColor, radius.toFloat())
            selectedBackground = RoundRectDrawable(selectedBackgroundColor, radius.toFloat())
        }

        /**
         * Sets the text color and background in both branches, so a recycled holder never keeps
         * the look of its previous item.
         */
        fun bind(position: Int, item: GradeItem, gradeId: String) {
            textView.text = item.value
            // Selection is a string comparison of gradeId with the item id's toString, so gradeId
            // must use the same format.
            if (gradeId == item.id.toString()) {
                textView.setTextColor(selectedTextColor)
                textView.background = selectedBackground
            } else {
                textView.setTextColor(unselectedTextColor)
                textView.background = unselectedBackground
            }
        }
    }
}
