package com.dradenor.imp.models

/** The prefixes and suffixes picture URLs of a page are assembled from. */
data class ImgPartInfo(
    val imgPre1: String? = null,
    val imgPre2: String? = null,
    val imgEnd1: String? = null,
    val imgEnd2: String? = null,
)
