package com.dradenor.yike.mvp.students.others.math;

import android.content.Context;
import android.view.View;

import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

/**
 * 头像工厂
 */
public interface MathStudentAvatarFactory {
    <AvatarView extends LiveStudentAvatarView> AvatarView createAvatarView(Context context);

    /**
     * 获取头像数量（与 {@link #getMaxCount()} 同义，实现覆盖其中之一）
     */
    default int getAvatarCount() {
        return getMaxCount();
    }

    default int getMaxCount() {
        return getAvatarCount();
    }

    /**
     * 创建分割View；null 表示头像之间不加分割
     */
    default View createDividerView(Context context) {
        return null;
    }

    /** The view shown in a seat nobody sits in; null leaves the seat empty. */
    default View createPlaceholderView(Context context) {
        return null;
    }
}
