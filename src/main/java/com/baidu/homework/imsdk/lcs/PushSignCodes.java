/*
 * Fixed set of three sign numbers; isPushCode checks membership, boxing signNo for the list
 * lookup.
 */
package com.baidu.homework.imsdk.lcs;

import java.util.ArrayList;
import java.util.List;

public class PushSignCodes {

    private static List<Integer> codes = new ArrayList<Integer>(3) {{
        add(60003);
        add(60004);
        add(60005);
    }};

    public static boolean isPushCode(int signNo) {
        return codes.contains(signNo);
    }
}
