/*
 * One exam's answer, holding its pages in a mutable list.
 */
package com.dradenor.yk.camera.wrapper.inroom

import com.baidu.homework.common.utils.INoProguard

data class UserAnswerData(
    val examId: Long,
    val examType: Int,
    val pageInfos: MutableList<UserPageInfo>
) : INoProguard
