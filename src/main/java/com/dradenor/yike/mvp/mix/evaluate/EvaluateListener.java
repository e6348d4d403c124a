/*
 * Callback interface declaring one method, noEvaluate, with no arguments and no result.
 */
package com.dradenor.yike.mvp.mix.evaluate;

public interface EvaluateListener {
    void noEvaluate();
}
