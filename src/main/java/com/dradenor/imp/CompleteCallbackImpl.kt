package com.dradenor.imp

/** The completion that retries an order once the login a failed order asked for is done. */
typealias CompleteCallbackImpl = PayCompleteCallback
