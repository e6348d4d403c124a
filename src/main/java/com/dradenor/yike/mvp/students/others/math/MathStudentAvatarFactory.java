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
     * 获取头像数量
     */
    int getAvatarCount();

    /** The number of avatar seats the room's student row shows. */
    int getMaxCount();

    /**
     * 创建分割View
     */
    View createDividerView(Context context);
}
