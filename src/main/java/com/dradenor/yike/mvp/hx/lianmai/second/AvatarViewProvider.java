/*
 * Contract for fetching the avatar view of one user by id.
 */
package com.dradenor.yike.mvp.hx.lianmai.second;

import com.dradenor.yike.mvp.view.BaseAvatarView;

public interface AvatarViewProvider {
    <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long studentUid);
}
