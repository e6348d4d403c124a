/*
 * Shows a full-screen popup listing clarity options, built and displayed as soon as the
 * constructor runs. The init block inflates the layout and creates the PopupWindow. It then shows
 * the popup at the top right of root's parent and only afterwards attaches the adapter with the
 * given list and listener. Tapping the content view dismisses the popup. close() dismisses it and
 * drops the reference, so later dismiss calls do nothing.
 */
package com.dradenor.course_ai.player.definition

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.course_ai.R
import com.dradenor.course_ai.player.data.DefinitionItem

class DefinitionPopup(root: ViewGroup, definitionList: ArrayList<DefinitionItem>, listener: AiDefinitionAdapter.DefinitionClickListener?) {

    private var root: ViewGroup
    private val contentView: View
    private var recyclerView: RecyclerView
    private var popupWindow: PopupWindow? = null

    init {
        this.root = root
        contentView = LayoutInflater.from(root.context).inflate(R.layout.ai_definition_list, null)

        recyclerView = contentView.findViewById(R.id.ai_definition)
        dismissPopup()
        popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.contentView = contentView
        contentView.setOnClickListener { dismissPopup() }
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        try {
            // A root whose parent is null or not a View makes this cast throw; the exception is
            // printed, and the adapter is still attached below.
            popupWindow?.showAtLocation(root.parent as View, Gravity.RIGHT or Gravity.TOP, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.adapter = AiDefinitionAdapter(root.context, definitionList, listener)
    }

    private fun dismissPopup() {
        try {
            popupWindow?.dismiss()
        } catch (e: Exception) {
        }
    }

    fun close() {
        dismissPopup()
        // With the reference cleared, repeated close calls and content-view taps no longer reach
        // the window.
        popupWindow = null
    }
}
