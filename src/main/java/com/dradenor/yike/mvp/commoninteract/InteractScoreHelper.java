/*
 * Maps an interaction type to a score code, and for some types picks between two codes depending
 * on whether RoomData marks the class and lesson as hx. Callers use the single static calculator,
 * because Calculator's no-argument constructor is private.
 */
package com.dradenor.yike.mvp.commoninteract;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 按互动类型及是否为 hx 课程计算积分 code
 */
public final class InteractScoreHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    //计算积分code服务
    public static final Calculator calculator = new Calculator(null);

    /**
     * 计算积分code服务
     */
    public static final class Calculator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Calculator() {
        }

        public /* synthetic */ Calculator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getScoreCode(long classId, long lessonId, int type) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{classId, lessonId, type}, this,
                    changeQuickRedirect, false, 38241, new Class[]{long.class, long.class, int.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // isHxType is called on every call, but only types 100, 101 and 104 depend on its
            // answer. For example, type 101 gives 224 for an hx lesson and 24 otherwise. Types 17
            // and 102 always give 65 and 23, and any unlisted type gives 22, the same code a
            // non-hx 104 gets.
            boolean hxType = RoomData.isHxType(classId, lessonId);
            switch (type) {
                case 17:
                   return 65;
                case 100:
                    return hxType ? 225 : 25;
                case 101:
                    return hxType ? 224 : 24;
                case 102:
                    return 23;
                case 104:
                    return hxType ? 222 : 22;
                default:
                    return 22;
            }
        }
    }
}
