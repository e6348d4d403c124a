/*
 * Enlarges a view's tappable area by giving its parent a TouchDelegate. The delegate's rectangle
 * is the view's hit rect grown by the given pixel amounts on each side. The work is posted to the
 * parent so it runs after pending layout, when the hit rect has real bounds. A view whose parent
 * is not a View is left unchanged.
 */
package com.dradenor.yike.mvp.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * 类说明：扩大点击区域
 */
object TouchAreaExpander {
    @JvmStatic
    fun expandTouchArea(view: View, top: Int, bottom: Int, left: Int, right: Int) {
        if (view.parent is View) {
            (view.parent as View).post(Runnable {
                applyTouchDelegate(
                    view,
                    top,
                    bottom,
                    left,
                    right
                )
            })
        }
    }

    private fun applyTouchDelegate(view: View, top: Int, bottom: Int, left: Int, right: Int) {
        val delegateArea = Rect()
        view.isEnabled = true
        view.getHitRect(delegateArea)
        // Top and left are subtracted and bottom and right are added, so every side grows outward;
        // a hit rect 10,10–50,50 with 5 on each side becomes 5,5–55,55.
        delegateArea.top -= top
        delegateArea.bottom += bottom
        delegateArea.left -= left
        delegateArea.right += right
        // A parent holds a single touch delegate, so expanding a sibling under the same parent
        // replaces this one.
        val touchDelegate = TouchDelegate(delegateArea, view)
        (view.parent as View).touchDelegate = touchDelegate
    }
}
