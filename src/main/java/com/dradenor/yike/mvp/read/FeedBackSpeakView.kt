package com.dradenor.yike.mvp.read

/** The student's own view in a feedback book speak, as the speaking container names it. */
typealias FeedBackSpeakView = FeedBackVideoSpeakStudentView
