package com.dradenor.imp.models

/** A component of a native page whose exposure is reported once it scrolls into view. */
data class WidgetInfo(
    val componentName: String = "",
    val componentId: String = "",
) {
    var reported: Boolean = false
}
