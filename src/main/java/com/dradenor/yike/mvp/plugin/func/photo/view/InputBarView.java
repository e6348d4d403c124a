/*
 * Builds a bar of two HotChatButton controls from an inflated layout and reports taps on its send
 * area to a listener. The constructor inflates the layout, looks up the edit and send views and
 * adds the root to the container. It then calls bindButtons and bindClickListeners, and both rely
 * on those views already being set. A tap on the send view goes through onSendViewClicked to
 * whatever OnSendListener is set at that moment, so setOnSendListener can be called after
 * construction.
 */
package com.dradenor.yike.mvp.plugin.func.photo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;

public final class InputBarView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewGroup container;
    private final int editImageResId;
    private final int hotWordImageResId;
    private HotChatButton editButton;
    private HotChatButton hotWordButton;
    private View editView;
    private View sendView;
    private Companion.OnSendListener sendListener;
    private View rootView;
    public static final Companion Companion = new Companion(null);

    public InputBarView(ViewGroup container, int resLayout, int editImageResId, int hotWordImageResId) {
        this.container = container;
        this.editImageResId = editImageResId;
        this.hotWordImageResId = hotWordImageResId;
        // The layout is inflated with a null parent, so the root is not attached here. It is added
        // to the container further down, and only when the container is non-null.
        View editOrSend = LayoutInflater.from(container!=null?container.getContext():null).inflate(resLayout, null);
        // These checks throw a NullPointerException if the inflated view or either child lookup
        // yields null, so the layout must contain both the edit view and the send view.
        Intrinsics.checkNotNullExpressionValue(editOrSend,"from(container?.context).inflate(resLayout, null)");
        this.rootView = editOrSend;
        View editFL = this.rootView.findViewById(2131363186);
        Intrinsics.checkNotNullExpressionValue(editFL,"view.findViewById(R.id.fl_send_edit)");
        this.editView = editFL;
        View sendFL = this.rootView.findViewById(2131363187);
        Intrinsics.checkNotNullExpressionValue(sendFL,"view.findViewById(R.id.fl_send_text)");
        this.sendView = sendFL;
        if (container!=null) {
            container.addView(this.rootView);
        }
        // Must run after rootView, editView and sendView are assigned, since both methods read
        // them.
        this.bindButtons();
        this.bindClickListeners();
    }

    public final void setOnSendListener(Companion.OnSendListener listener) {
        this.sendListener = listener;
    }

    public final void bindButtons() {
        // When the patch proxy reports the call as handled, the method returns without creating
        // either button.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44566, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the container's context, or null when there is no container. The edit button is
        // attached to its frame in rootView together with editView.
        com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton editBtn = new com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton(container!=null?container.getContext():null, com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton.ButtonType.editButton, this.editImageResId);
        this.editButton = editBtn;
        if (this.editButton != null) {
            HotChatButton editContainer2 = this.editButton;
            if (editContainer2!=null) {
                ViewGroup flEditContainer = (ViewGroup)this.rootView.findViewById(2131363188);
                editContainer2.attach(flEditContainer, this.editView);
            }
        }

        com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton hotWordBtn = new com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton(container!=null?container.getContext():null, com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton.ButtonType.hotWordButton, this.hotWordImageResId);
        this.hotWordButton = hotWordBtn;
        if (this.hotWordButton != null) {
            HotChatButton hotWordBtnContainer = this.hotWordButton;
            if (hotWordBtnContainer!=null) {
                ViewGroup flHotwordContainer = (ViewGroup)this.rootView.findViewById(2131363189);
                // The hot-word button is paired with sendView, the same view that
                // bindClickListeners makes clickable.
                hotWordBtnContainer.attach(flHotwordContainer, this.sendView);
            }
        }
    }

    public void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The lambda passes this explicitly so that the static handler can reach sendListener.
        this.sendView.setOnClickListener(view -> onSendViewClicked(this, view));
    }

    private static final void onSendViewClicked(InputBarView inputBarView, View view) {
        if (PatchProxy.proxy(new Object[]{inputBarView, view}, (Object)null, changeQuickRedirect, true, 44568, new Class[]{InputBarView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(inputBarView, "this$0");
        // The listener is read at click time, and if none has been set the tap is ignored.
        Companion.OnSendListener listener = inputBarView.sendListener;
        if (listener!=null) {
            listener.onSend();
        }
    }

    // mask 的第 3、4 位表示未传入对应图片，使用默认资源
    public InputBarView(ViewGroup container, int resLayout, int editImageResId, int hotWordImageResId, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 (4|8) replaces both ids with the defaults, and mask 4 replaces only the
        // edit image while keeping hotWordImageResId. Mask 0 keeps both ids as passed.
        this(container, resLayout, (mask & 4) != 0 ? 2131233946 : editImageResId, (mask & 8) != 0 ? 2131233951 : hotWordImageResId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fired once per tap on the send view, with no arguments.
         */
        public interface OnSendListener {
            void onSend();
        }

    }
}
