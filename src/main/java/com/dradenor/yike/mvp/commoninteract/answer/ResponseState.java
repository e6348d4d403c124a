package com.dradenor.yike.mvp.commoninteract.answer;

/**
 * Where a submit result comes from: the server answered, or anything else (closed before an
 * answer, auto-submit on close).
 */
public enum ResponseState {
    NetResponsed,
    Other
}
