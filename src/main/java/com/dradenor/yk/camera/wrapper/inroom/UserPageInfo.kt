/*
 * One page; only userImgPid is mutable, so it can be set later.
 */
package com.dradenor.yk.camera.wrapper.inroom

import com.baidu.homework.common.utils.INoProguard

data class UserPageInfo(
    val pageId: Int,
    val pageNo: Int,
    val originImgUrl: String,
    var userImgPid: String,
) : INoProguard
