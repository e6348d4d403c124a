/*
 * Sends debug and warning messages to android.util.Log under one fixed tag.
 */
package com.dradenor.activityresult

import android.util.Log

class TagLogger(private val tag: String) {

    fun debug(msg: String) {
        Log.d(tag, msg)
    }

    fun warn(msg: String) {
        Log.w(tag, msg)
    }

}
