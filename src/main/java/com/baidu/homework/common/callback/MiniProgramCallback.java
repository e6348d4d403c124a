package com.baidu.homework.common.callback;

/**
 * The result of launching a WeChat mini-program (code 0 means it opened).
 */
public interface MiniProgramCallback extends ConfigStatus {
}
