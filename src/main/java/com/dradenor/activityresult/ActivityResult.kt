package com.dradenor.activityresult

import android.app.Activity
import android.content.Intent

/**
 * startActivityForResult 回调数据类
 */
open class ActivityResult(
    val activity: Activity,
    val requestCode: Int,
    val resultCode: Int,
    /**
     * 用于存储intent数据
     */
    private var data: Intent?,
)
