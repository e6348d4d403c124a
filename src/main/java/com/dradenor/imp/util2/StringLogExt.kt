package com.dradenor.imp.util2

/** Logs this text as an error (debug builds only). */
fun String.logError() = TextStyleUtils.logError(this)
