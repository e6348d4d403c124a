/*
 * Shows a share card overlay inside a given container and turns the card into an image that is
 * saved and sent to a chosen channel. The constructor inflates the layout and caches its child
 * views and the enter animation. show fills the card with the user's avatar, nickname, the
 * message, today's date and one row per non-empty item, then attaches the overlay and wires five
 * buttons to onClick. onClick snapshots the card, asks for storage write permission, writes the
 * image under savePath and hands it to QQ or WeChat, or only reports where it went. hide detaches
 * the overlay.
 */
package com.dradenor.yike.mvp.plugin.plugin.pkshare;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.CheckOrderStatus;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.util.ShareListener;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.IQqShareUtil;
import com.baidu.homework.router.service.IWXShareUtil;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import java.io.File;
import java.util.List;

public class SharePanel implements View.OnClickListener {

    private View rootView;
    private View contentView;
    private LinearLayout cardLayout;
    private RecyclingImageView avatarView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView messageView;
    private View footerView;
    private LinearLayout itemsContainer;
    private UserInfo userInfo;
    private View maskView;
    private FrameLayout backgroundLayout;
    private Activity activity;
    private ViewGroup container;
    private Animation enterAnimation;
    /**
     * This prefix is joined directly to the file name in onClick, so it has to end with a
     * separator.
     */
    private String savePath = "/sdcard/pictures/";

    public SharePanel(Activity activity, ViewGroup container, UserInfo userInfo) {
        this.activity = activity;
        this.container = container;
        this.userInfo = userInfo;
        initView();
    }

    /**
     * Called once from the constructor, so rootView already exists when show runs, and show's null
     * check does not inflate a second root. The cached child references all belong to this root.
     */
    private void initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_pkshare_panel, null);
        }
        contentView = rootView.findViewById(R.id.content_panel);
        backgroundLayout = rootView.findViewById(R.id.background_card_layout);
        cardLayout = rootView.findViewById(R.id.card_layout);
        avatarView = rootView.findViewById(R.id.avatar_img);
        nicknameView = rootView.findViewById(R.id.nickname_tv);
        dateView = rootView.findViewById(R.id.date_tv);
        messageView = rootView.findViewById(R.id.message_tv);
        footerView = rootView.findViewById(R.id.footer_layout);
        maskView = rootView.findViewById(R.id.mask_v);
        itemsContainer = rootView.findViewById(R.id.share_item_layout);

        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_enter);
        // The mask stays hidden while the content animates in and becomes visible only when the
        // animation ends.
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (maskView!=null)
                    maskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (maskView!=null)
                    maskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void show(String message, List<String> items) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_pkshare_panel, null);
        }

        // A panel still attached from an earlier show is removed from the container first, because
        // addView rejects a view that already has a parent.
        if (rootView.getParent() != null) {
            container.removeView(rootView);
        }

        // The background drawables are set inside a catch-all, so a failure while loading them is
        // only printed and the panel is still shown.
        try{
            backgroundLayout.setBackgroundResource(R.drawable.liveshare_share_card_bg);
            cardLayout.setBackgroundResource(R.drawable.liveshare_share_card_light);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        //填充数据
        container.addView(rootView);
        rootView.setVisibility(View.VISIBLE);

        contentView.startAnimation(enterAnimation);

        avatarView.bind(userInfo.avatar, R.drawable.bg_user_default_avatar, R.drawable.bg_user_default_avatar, new O00000o_2.O00000o_3(DensityUtil.dp2px(activity, 50.0f)));
        nicknameView.setText(userInfo.nickName);
        messageView.setText(message);
        dateView.setText(TimeFormatter.format(System.currentTimeMillis(),"yyyy年MM月dd日"));

        // Rows from a previous show are cleared first so that the items are not appended twice.
        itemsContainer.removeAllViews();
        if(items!=null && !items.isEmpty()){
            View itemView = null;
            for(String item : items){
                itemView = createItemView(item);
                // Null or empty strings produce no view from createItemView and are skipped. Each
                // kept row fills the width and sits 5dp below the previous one.
                if(itemView!=null){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DensityUtil.dp2px(5.0f), 0, 0);
                    itemsContainer.addView(itemView, layoutParams);
                }
            }
        }

        // The listeners are set again on every show. All five buttons route to onClick, which
        // tells them apart by view id.
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        rootView.findViewById(R.id.share_to_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.share_to_qq).setOnClickListener(this);
        rootView.findViewById(R.id.share_to_weixin_session).setOnClickListener(this);
        rootView.findViewById(R.id.share_to_weixin_timeline).setOnClickListener(this);
    }

    /**
     * Returns null for a null or empty item so that show can skip it. Otherwise it inflates one
     * row showing the text.
     */
    private View createItemView(String item){
        if(TextUtils.isEmpty(item)){
            return null;
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pkshare_view, null);
        TextView itemTv = itemView.findViewById(R.id.item_tv);
        itemTv.setText(item);

        return itemView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The card is drawn and the file is named before the button is checked, so the image
        // reflects the panel at the moment of the click. A click at time 12345 gives
        // /sdcard/pictures/airclass_12345.jpg.
        Bitmap bitmap = captureContent();
        final File file = new File(savePath + "airclass_" + System.currentTimeMillis() + ".jpg");
        // Cancel only hides the panel and never asks for permission.
        if(viewId == R.id.cancel_btn){
            hide();
        } else {
            PermissionDialog.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.getString(R.string.root_layout_desc_storage_permission),
                    new PermissionDialog.DialogCallback() {
                        @Override
                        public void hasPermissions() {
                            super.hasPermissions();
                            confirm();
                        }

                        @Override
                        public void confirm() {
                            super.confirm();
                            // The bitmap is written to the file before any channel sees it. The
                            // gallery button stops after this save and only shows a toast naming
                            // the directory.
                            CheckOrderStatus.saveBitmap(bitmap, file, 100);
                            if(viewId == R.id.share_to_qq){
                                PKSharePlugin.logger.e("share", "点击分享到QQ");
                                shareToQq(file);
                            } else if(viewId == R.id.share_to_weixin_session){
                                PKSharePlugin.logger.e("share", "点击分享到微信好友");
                                shareToWeChatSession(file);
                            } else if(viewId == R.id.share_to_weixin_timeline){
                                PKSharePlugin.logger.e("share", "点击分享到微信朋友圈");
                                shareToWeChatTimeline(file);
                            } else if(viewId == R.id.share_to_gallery){
                                ToastUtil.showToast("图片已保存到：" + savePath + " 目录下");
                            }
                        }

                        @Override
                        public void cancel() {
                            // When permission is refused, nothing is saved or shared; a toast
                            // explains that storage permission is required.
                            super.cancel();
                            ToastUtil.showToast("要开启存储权限才能保存图片和分享哦~");
                        }
                    });
        }
    }

    /**
     * Gets the QQ share service from the service manager. The listener only logs click, success
     * and cancel; on failure it also shows a toast with the returned message.
     */
    private void shareToQq(File file){
        ServiceManager.getInstance().getService(IQqShareUtil.class).shareImage(activity, file, new ShareListener() {
            @Override
            public void onShareChannelClick(ShareListener.ShareChannel channel) {
                PKSharePlugin.logger.e("onShareChannelClick", "Channel：" + channel);
            }

            @Override
            public void onShareSuccess(ShareListener.ShareChannel channel) {
                PKSharePlugin.logger.e("onShareSuccess", "Channel：" + channel);
            }

            @Override
            public void onShareCancel(ShareListener.ShareChannel channel) {
                PKSharePlugin.logger.e("onShareCancel", "Channel：" + channel);
            }

            @Override
            public void onShareFail(ShareListener.ShareChannel channel, int errCode, String msg) {
                ToastUtil.showText((CharSequence) ("分享失败: " + msg));
                PKSharePlugin.logger.e("onShareFail", "Channel：" + channel + ", errCode: " + errCode + ", msg: " + msg);
            }
        });
    }

    /**
     * Resolves the WeChat share service by router path and sends the file to the session scene.
     * The timeline variant below differs only in the scene.
     */
    private void shareToWeChatSession(File file){
        ((IWXShareUtil) ARouter.getInstance().build("/app/live/wxshareutil")
                .navigation()).shareImage(activity, IWXShareUtil.Scene.SESSION, file);
    }

    private void shareToWeChatTimeline(File file){
        ((IWXShareUtil) ARouter.getInstance().build("/app/live/wxshareutil")
                .navigation()).shareImage(activity, IWXShareUtil.Scene.TIMELINE, file);
    }

    /**
     * Hides and detaches the overlay and drops the item rows, and does nothing if no root exists.
     * The cached child views are kept, so a later show reuses them.
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            itemsContainer.removeAllViews();
            container.removeView(rootView);
        }
    }

    public void release(){

    }

    private Bitmap captureContent(){
        // Draws the content view at its current laid-out size into a new ARGB_8888 bitmap. It
        // needs a non-zero width and height, which the shown panel has once it has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        contentView.draw(canvas);

        return bitmap;
    }
}
