/*
 * Pairs each AnswerStatus with an int type and finds the pair for a given AnswerStatus through
 * Companion.fromAnswerType. Types repeat: NotPartake and NotAnswer both carry 1, AnswerRight and
 * Partake both carry 3, and AnswerWrong carries 2, so the type alone does not identify a constant.
 * Both fields can be changed on the shared constants, and such changes alter later lookups.
 */
package com.dradenor.yike.mvp.commoninteract.answer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 仪式感状态码枚举
 *
 */
public enum ConfigStatus {


    AnswerRight(AnswerStatus.AnswerRight, 3), // 回答正确
    NotPartake(AnswerStatus.NotPartake, 1), // 没有参加互动
    NotAnswer(AnswerStatus.NotAnswer, 1), // 没有回答问题
    Partake(AnswerStatus.Partake, 3), // 参加互动且不关心对错
    AnswerWrong(AnswerStatus.AnswerWrong, 2);// 回答错误

    public static ChangeQuickRedirect changeQuickRedirect;
    public  static  final  Finder Companion = new Finder(null);
    private  AnswerStatus answerType;

    private  int type;

    private ConfigStatus(AnswerStatus answerType,
                         int type) {
        this.answerType = answerType;
        this.type = type;
    }

    public final AnswerStatus getAnswerType() {
        return answerType;
    }

    public final int getType() {
        return type;
    }

    public final void setAnswerType(AnswerStatus enumType) {
        if (PatchProxy.proxy(new Object[]{enumType}, this, changeQuickRedirect, false, 38310,
                new Class[]{AnswerStatus.class}, void.class).isSupported) {
            return;
        }
        // Unlike setType, this setter checks the patch proxy first, which may skip it. Once it
        // runs, fromAnswerType matches against the new value.
        answerType = enumType;
    }

    public final void setType( int i) {
        type = i;
    }

    public String getName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38311,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the declared constant name, such as "NotAnswer", not the type or the answerType.
        return name();
    }

    public static final class Finder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Finder() {
        }

        public ConfigStatus fromAnswerType( AnswerStatus typeEnum) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{typeEnum}, this, changeQuickRedirect, false,
                    38314, new Class[]{AnswerStatus.class}, ConfigStatus.class);
            if (result.isSupported) {
                return (ConfigStatus) result.result;
            }
            // Compares by identity, which is exact for enum values, in declaration order. The
            // first match wins, and if none match it returns NotPartake. For example,
            // AnswerStatus.AnswerWrong gives AnswerWrong, whose getType is 2.
            ConfigStatus[] values = ConfigStatus.values();
            for (ConfigStatus value:values){
                if(value.getAnswerType()==typeEnum){
                    return value;
                }
            }
            return ConfigStatus.NotPartake;
        }


        public /* synthetic */ Finder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


}
