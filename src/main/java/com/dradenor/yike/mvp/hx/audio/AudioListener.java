/*
 * Empty callback type; AudioCapture holds one and stop clears it.
 */
package com.dradenor.yike.mvp.hx.audio;

public interface AudioListener {
}
