/*
 * Lets a caller choose which TeacherVideoAvatarView subtype is built for a given Context.
 */
package com.dradenor.yike.mvp.students.me.math;

import android.content.Context;

import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public interface AvatarViewFactory {

    <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context);
}
