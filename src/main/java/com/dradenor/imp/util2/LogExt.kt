package com.dradenor.imp.util2

/** Logs the message as an error (debug builds only, see TextStyleUtils.logError). */
fun logError(message: String) = TextStyleUtils.logError(message)
