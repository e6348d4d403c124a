package com.dradenor.imp.halfdialog

/** How the half-screen web dialog was closed: 1 the close button, 2 a tap on the mask, 3 the back key. */
data class HalfDialogCloseType(val type: Int)
