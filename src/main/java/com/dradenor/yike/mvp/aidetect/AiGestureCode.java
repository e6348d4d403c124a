/*
 * Pairs each gesture with a string code. The six counts keep their own digit, and ok, heart and
 * like continue the sequence as "7" to "9". Each name string equals the constant's own identifier.
 */
package com.dradenor.yike.mvp.aidetect;

import com.meituan.robust.ChangeQuickRedirect;

public enum  AiGestureCode{
    one("one", "1"),
    two("two", "2"),
    three("three", "3"),
    four("four", "4"),
    five("five", "5"),
    six("six", "6"),
    ok("ok", "7"),
    heart("heart", "8"),
    like("like", "9");

    public static ChangeQuickRedirect changeQuickRedirect;

    private String name;
    private String value;

     AiGestureCode(String name, String value){
        this.name = name;
        this.value = value;
    }

    public String getName(){
         return name;
    }
    public String getValue(){
         return value;
    }

}
