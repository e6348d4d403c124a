/*
 * Supplies a fixed layout resource id as the chat button style; it holds no state and has no other
 * logic.
 */
package com.dradenor.yike.mvp.hx.chat.layout;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;

public class HxChatLayoutProvider implements ChatButtonStyle {


    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutRes() {
        return 2131558866;
    }



}
