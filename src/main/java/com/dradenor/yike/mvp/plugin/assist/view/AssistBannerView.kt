/*
 * Builds a banner inside the given container at construction and exposes two setters: one shows or
 * hides the online icon and label together, the other sets the teacher name.
 */
package com.dradenor.yike.mvp.plugin.assist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AssistBannerView(private val container: ViewGroup) {

    /**
     * Inflated without a parent, so the root's layout params are dropped; init supplies
     * MATCH_PARENT when adding.
     */
    private val assistContainer = LayoutInflater
        .from(container.context)
        .inflate(R.layout.livevideo_layout_assist_banner, null, false) as ViewGroup
    private var onlineIcon: View
    private var onlineText: TextView
    private var teacherNameText: TextView


    init {
        container.addView(assistContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        onlineIcon = assistContainer.findViewById(R.id.viewOnlineIcon)
        onlineText = assistContainer.findViewById(R.id.tvAssOnline)
        teacherNameText = assistContainer.findViewById(R.id.tvAssistTeacherName)
    }

    fun setOnlineVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the icon and label reserving space, so the banner
        // layout doesn't shift.
        onlineIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        onlineText.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTeacherName(name: String) {
        teacherNameText.text = name
    }


}
