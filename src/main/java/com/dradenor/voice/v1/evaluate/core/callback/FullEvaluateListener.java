package com.dradenor.voice.v1.evaluate.core.callback;

/**
 * 音频和评测结果监听
 **/
public interface FullEvaluateListener extends EvaluateCallback, ProgressListener {

}
