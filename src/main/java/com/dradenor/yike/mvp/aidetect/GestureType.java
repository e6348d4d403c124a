/*
 * Names each recognizable gesture and pairs it with a display comment: digits for the counts, "OK"
 * for ok, and Chinese labels for tiny_heart and thumb. The name string equals the constant's
 * identifier.
 */
package com.dradenor.yike.mvp.aidetect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum GestureType{
    one("one", "1"),
    two("two", "2"),
    three("three", "3"),
    four("four", "4"),
    five("five", "5"),
    six("six", "6"),
    ok("ok", "OK"),
    tiny_heart("tiny_heart", "比心"),
    thumb("thumb", "点赞");

    public static ChangeQuickRedirect changeQuickRedirect;

    private String name;
    private String comment;

     GestureType(String name, String comment){
        this.name = name;
        this.comment = comment;
    }

    public String getName(){
         return name;
    }

     /**
      * Only this getter goes through the PatchProxy hook; if the hook handles the call, its result
      * replaces the stored comment.
      */
     public String getComment() {
         PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37653, new Class[0], String.class);
         if (result.isSupported) {
             return (String) result.result;
         }

         return comment;
     }
}
