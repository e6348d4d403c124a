@file:JvmName("StorageTextExt")

package com.dradenor.yike.mvp.offline.view

import android.widget.TextView

/** Shows the free and the used space of the offline downloads on this text view. */
fun TextView.setStorageText(used: String) = StorageTextKt.setStorageText(this, used)
