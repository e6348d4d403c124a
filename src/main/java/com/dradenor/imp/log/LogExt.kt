package com.dradenor.imp.log

/** Logs the message of the commerce pages. */
fun logError(message: String) = LogUtil.log(message)
