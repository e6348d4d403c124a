/*
 * Holds one mutable static boolean shared process-wide, false until code assigns it.
 */
package com.baidu.techain.result;

public class Flags {
    public static boolean enabled = false;
}
