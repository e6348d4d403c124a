package com.dradenor.imp.widget.pay

/** The prices the small pay bar shows: what is paid, and the second (coin) price shown beside it. */
data class SmallPayInfo(val payPrice: String?, val originPrice: String?)
