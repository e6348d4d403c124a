/*
 * Has no fields or methods; ZybNativeRequestConfig creates one for each instance.
 */
package com.dradenor.voice.v1.evaluate.config2;

public class NativeRecordConfig {
}
