package com.dradenor.imp.models

import java.io.Serializable

/** What one native page hands the next in its intent: the page content and where the user came from. */
class TransferData(
    var pageContent: String? = null,
    var flowPond: String? = null,
    var prov: String? = null,
    var lastFrom: String? = null,
    var h5Url: String? = null,
    var extData: String? = null,
    var pageVersion: String? = null,
    var adId: String? = null,
) : Serializable {
    var gradeId: String = ""

    /** Opened from another native page: pageContent is plain JSON, not the encoded URL form. */
    var innerJump: Boolean = false
}
