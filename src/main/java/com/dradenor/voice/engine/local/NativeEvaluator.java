package com.dradenor.voice.engine.local;

import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;
import com.dradenor.voice.v1.evaluate.core.callback.ResultListener;

/**
 * Base of the on-device evaluators: type 0, a status, and the listener results go to. The
 * evaluation engine feeds such evaluators PCM only.
 */
public abstract class NativeEvaluator implements Evaluator {
    public static final int TYPE_NATIVE = 0;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_READY = 2;
    public static final int STATUS_FINISHED = 4;

    protected volatile int status = STATUS_IDLE;
    protected ResultListener listener;

    @Override
    public void setListener(ResultListener listener) {
        this.listener = listener;
        // an engine that got ready before the listener came is reported now
        if (listener != null && status == STATUS_READY) {
            listener.onResult6(this);
        }
    }

    @Override
    public int getField(EvaluatorField field) {
        return field == EvaluatorField.EVALUATOR_TYPE ? TYPE_NATIVE : status;
    }

    /** Sets the status (the only field that can be set). */
    @Override
    public int start(EvaluatorField field, Object value) {
        int old = status;
        if (field == EvaluatorField.EVALUATOR_STATUS && value instanceof Integer) {
            status = (Integer) value;
        }
        return old;
    }

    @Override
    public int start(EvaluatorField field, Object... values) {
        return start(field, values == null || values.length == 0 ? null : values[0]);
    }
}
