/*
 * Gson target for the whitelist JSON: isOpen enables the check when 1, and whiteList holds exempt
 * fileType values.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import java.io.Serializable;

public class WhiteListConfig implements Serializable {
    public int isOpen;
    public int[] whiteList;
}
