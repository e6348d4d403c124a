/*
 * Lists pay channels as rows of ImpNativePayViewItemSection2 and keeps one of them selected.
 * setPayChannelList rebuilds the rows and selects the first channel, and tapping a row selects its
 * channel. Every selection marks that row's check and reports the channel to the listener given by
 * setPayChannel.
 */
package com.dradenor.imp.widget.pay

import android.content.Context
import android.widget.LinearLayout
import com.dradenor.imp.models.Info

/** The pay channels listed inside the page (inline pay): picking one tells the page's pay bar. */
class ImpNaPayInnerView(context: Context) : LinearLayout(context) {
    private var onPick: ((Long) -> Unit)? = null
    private var selected: Long = 0
    private val sections = ArrayList<Pair<ImpNativePayViewItemSection2, Info.PayChannelListItem>>()

    init {
        orientation = VERTICAL
    }

    fun setPayChannel(listener: (Long) -> Unit) {
        onPick = listener
    }

    fun setPayChannelList(list: List<Info.PayChannelListItem>?) {
        removeAllViews()
        sections.clear()
        list.orEmpty().forEach { item ->
            val section = ImpNativePayViewItemSection2(context)
            section.imageView.bind(item.payIcon)
            section.textView.text = item.payName
            section.hintView.text = item.marketContent
            section.setOnClickListener { select(item.payChannel) }
            // Each row is 44 dp high, e.g. 132 px at density 3, truncated to an int.
            addView(section, LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.density.times(44).toInt()))
            sections.add(section to item)
        }
        // This first pick is reported at once, so setPayChannel must come before this call to hear
        // it. An empty or null list picks nothing.
        list?.firstOrNull()?.let { select(it.payChannel) }
    }

    /** The coin balance, shown on the coin channel (9). */
    fun setPayCoin(balance: String) {
        // Only rows that exist now change, and a rebuild resets the hint to marketContent, so call
        // this after setPayChannelList.
        sections.filter { it.second.payChannel == 9L }.forEach { it.first.hintView.text = "余额: ${balance}学币" }
    }

    private fun select(channel: Long) {
        selected = channel
        sections.forEach { (section, item) -> section.checkBox.isSelected = item.payChannel == channel }
        onPick?.invoke(channel)
    }
}
