@file:JvmName("StorageTexts")

package com.dradenor.yike.mvp.offline.view

import android.widget.TextView

/** Shows the free and the used space of the offline downloads (see [StorageTextKt]). */
fun setStorageText(textView: TextView, used: String) = StorageTextKt.setStorageText(textView, used)
