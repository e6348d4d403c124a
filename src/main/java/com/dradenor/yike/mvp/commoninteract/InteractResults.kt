package com.dradenor.yike.mvp.commoninteract

import com.dradenor.yike.mvp.commoninteract.answer.ResponseState
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.syronix.plugin.model.H5PluginData

/**
 * Fills this result from the interaction's plugin data and the server's reply (see
 * [CommonInteractSubmitResultKt.submitResult]).
 */
fun CommonInteractSubmitResultData.buildSubmitResult(
    data: H5PluginData?, result: InteractSubmitData?, content: String?, state: ResponseState?
): CommonInteractSubmitResultData? = CommonInteractSubmitResultKt.submitResult(this, data, result, content, state)

/**
 * Judges a student's answer against the expected one: -1 when nothing was answered, 1 when it
 * matches (or when there is no expected answer to judge by), 0 otherwise. Choice answers match
 * whatever their order and separators; numeric answers match by value.
 */
fun resolveInteractType(pid: Int, answer: String?, expected: String?): Int {
    val given = normalizeAnswer(answer)
    if (given.isEmpty()) {
        return -1
    }
    val wanted = normalizeAnswer(expected)
    if (wanted.isEmpty()) {
        return 1
    }
    val givenNumber = given.toBigDecimalOrNull()
    val wantedNumber = wanted.toBigDecimalOrNull()
    if (givenNumber != null && wantedNumber != null) {
        return if (givenNumber.compareTo(wantedNumber) == 0) 1 else 0
    }
    return if (given.toCharArray().sorted() == wanted.toCharArray().sorted()) 1 else 0
}

private fun normalizeAnswer(text: String?): String =
    text?.filterNot { it == ',' || it == '，' || it.isWhitespace() }?.uppercase() ?: ""

