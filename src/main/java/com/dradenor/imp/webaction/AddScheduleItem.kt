package com.dradenor.imp.webaction

/**
 * A class reminder a page asks to put into the calendar: times in milliseconds, the repeat rule
 * and the minutes before the start the reminder goes off; isAlarmClock 1 asks for an alarm.
 */
class AddScheduleItem {
    var title: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var startDate: Long = 0
    var endDate: Long = 0
    var url: String = ""
    var text: String = ""
    var repeatType: String = ""
    var remindTime: Int = 0
    var isAlarmClock: Int = 0
}
