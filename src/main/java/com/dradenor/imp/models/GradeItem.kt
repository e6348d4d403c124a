package com.dradenor.imp.models

import java.io.Serializable

/** One grade a grade picker offers; title groups grades, placeholders fill up a row. */
data class GradeItem(
    var id: Long = 0,
    var value: String = "",
    var title: String = "",
    var showTitle: String? = null,
    var isPlaceHolderData: Boolean = false,
) : Serializable
