package com.dradenor.course_ai.service.menu.model

/**
 *记录二级标源数据
 */
data class SubDirExt(val onlySecondDir: Boolean = false/*是否只有二级目录（父直播间有一级直播间有二级，父直播间有二级直播间只有一级）*/
                     , val isLast: Boolean = false/*是否二级目录最后一个*/
                     , val completeStatus: Int = 2/*总完成状态：0：未开始，1：进行中，2：已完成    二级目录默认已完成*/
) {
}
