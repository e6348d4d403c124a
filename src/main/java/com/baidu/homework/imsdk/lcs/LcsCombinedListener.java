/*
 * Merges the base and event listener contracts into one type to implement.
 */
package com.baidu.homework.imsdk.lcs;

import com.baidu.homework.imsdk.LcsBaseListener;

public interface LcsCombinedListener extends LcsBaseListener, LcsEventListener {
}
