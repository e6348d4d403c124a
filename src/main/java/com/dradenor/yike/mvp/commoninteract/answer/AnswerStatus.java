/*
 * Lists answer outcomes, each with an int type, and lets Companion.fromType turn a type back into
 * a constant. type can be changed through setType, and each constant exists only once, so such a
 * change affects every later lookup.
 */
package com.dradenor.yike.mvp.commoninteract.answer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 状态码枚举
 */
public enum AnswerStatus {

    AnswerRight(0), // 回答正确
    NotPartake(1), // 没有参加互动
    NotAnswer(2), // 没有回答问题
    Partake(3), // 参加互动且不关心对错
    AnswerWrong(4); // 回答错误

    public static ChangeQuickRedirect changeQuickRedirect;

    public  static  final Finder Companion = new Finder(null);

    private  int type;

    private AnswerStatus( int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int i) {
        type = i;
    }

    public static final class Finder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Finder() {
        }

        public AnswerStatus fromType(int type) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 38305,
                    new Class[]{int.class}, AnswerStatus.class);
            if (result.isSupported) {
                return (AnswerStatus) result.result;
            }
            // Checks the constants in declaration order and returns the first whose current type
            // equals the argument; if none match, it returns NotPartake. For example, fromType(4)
            // gives AnswerWrong, while fromType(9) gives NotPartake. After setType, two constants
            // can share a type, and the one declared earlier wins.
            AnswerStatus[] values = AnswerStatus.values();
            for (AnswerStatus value:values){
              if(value.getType()==type){
                  return value;
              }
            }
            return AnswerStatus.NotPartake;
        }
        public /* synthetic */ Finder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


}
