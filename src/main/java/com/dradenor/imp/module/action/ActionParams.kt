package com.dradenor.imp.module.action

/** What comes with a triggered page event: the kind of dialog a "dialogNa" action opens. */
data class ActionParams(val dialogType: Int = 0)
