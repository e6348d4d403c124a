/*
 * Exposes the AI SDK's input width and height from AISDKStrategeManager through static getters.
 * getWidth and getHeight only forward to getInputWidth and getInputHeight, so all four read the
 * same two values.
 */
package com.dradenor.yike.mvp.aidetect;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.ai.AISDKStrategeManager;

public class AiInputSize {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getInputWidth() {
        return AISDKStrategeManager.INPUT_WIDTH;
    }

    public static int getInputHeight() {
        return AISDKStrategeManager.INPUT_HEIGHT;
    }

    /** Same as {@link #getInputWidth()}. */
    public static int getWidth() {
        return getInputWidth();
    }

    /** Same as {@link #getInputHeight()}. */
    public static int getHeight() {
        return getInputHeight();
    }
}
