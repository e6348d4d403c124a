/*
 * Builds a panel with a camera button and a microphone button by inflating its layout into itself.
 * It binds the buttons, images and backgrounds, and passes each button click to a
 * PermissionListener that the owner sets. The owner reports permission state through updateCamera
 * and updateMic, and may call changeSkin to swap in images from ChangeSkinUtil's skin directory.
 * Views are bound only in onFinishInflate, so those methods must run after it. Every method except
 * the constructors and setPermissionListener first calls PatchProxy, and returns at once when a
 * registered hot patch handles the call.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.AiSkinHelper;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class PermissionCheckView extends FrameLayout {
    /**
     * Static patch hook read by every PatchProxy.proxy call in this class, including the click
     * handlers, so one value covers all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView ivBg;
    private RelativeLayout relEnterBg;
    private Button mCameraBt;
    private Button mMicBt;
    private Button mClose;
    public TextView cameraDesTv;
    private ImageView mMicImg;
    private ImageView mCameraImg;
    /**
     * Stays null until setPermissionListener runs; the click handlers check it and ignore clicks
     * while it is null.
     */
    private PermissionListener permissionListener;

    /**
     * Views created in code never get onFinishInflate from the framework, so this constructor
     * calls it after inflating to bind the child views and click handlers.
     */
    public PermissionCheckView(Context context) {
        super(context);
        initView();
        onFinishInflate();
    }

    /**
     * Used by XML inflation, which calls onFinishInflate itself once the view is built, so calling
     * it here as well would bind the views and handlers twice.
     */
    public PermissionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing this as the root attaches the layout's children under this FrameLayout, which
        // lets findViewById in onFinishInflate find them.
        LayoutInflater.from(getContext()).inflate(R.layout.livemvp_innerpermission_dialog_activity, this);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();

        // Each lookup expects a view of the cast type under that id; a missing id leaves the field
        // null, and the setOnClickListener calls below then fail.
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        relEnterBg = (RelativeLayout) findViewById(R.id.rel_enter_bg);
        mCameraBt = (Button) findViewById(R.id.permission_camera_bt);
        mMicBt = (Button) findViewById(R.id.permission_mic_bt);
        mCameraImg = (ImageView) findViewById(R.id.livemvp_permission_camera_img);
        mMicImg = (ImageView) findViewById(R.id.livemvp_permission_mic_img);
        mClose = (Button) findViewById(R.id.livemvp_permission_close_bt);
        cameraDesTv = (TextView) findViewById(R.id.livemvp_permission_camera_des_tv);

        mCameraBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,changeQuickRedirect, false, 45601, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (permissionListener != null) {
                    permissionListener.onCameraClick();
                }
            }
        });

        mMicBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,changeQuickRedirect, false, 45602, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (permissionListener != null) {
                    permissionListener.onMicClick();
                }
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,changeQuickRedirect, false, 45603, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (permissionListener != null) {
                    permissionListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. The handlers read this field at click time, so it can be set
     * before or after onFinishInflate.
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Applies skin images only when AiSkinHelper is enabled and ChangeSkinUtil supplies both a
     * directory and a skin with equipmentDetction; otherwise the layout's own images stay. It
     * writes to ivBg, relEnterBg and mClose, so onFinishInflate must have run first.
     */
    public void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!AiSkinHelper.INSTANCE.isEnabled()) {
            return;
        }
        String file = ChangeSkinUtil.getPreSkinDir();
        PreSkin skinModel = ChangeSkinUtil.getPreSkin();
        if (TextUtils.isEmpty(file) || skinModel == null || skinModel.equipmentDetction == null) {
            return;
        }
        String bgImg = skinModel.equipmentDetction.bgImg;
        String centerBgImg = skinModel.equipmentDetction.centerBgImg;
        String closeBtnImg = skinModel.equipmentDetction.closeBtnImg;

        // On a pad, the three pad names replace the phone names; nothing else changes.
        boolean isPad = DensityUtil.isPad(getContext());
        if (isPad) {
            bgImg = skinModel.equipmentDetction.bgPadImg;
            centerBgImg = skinModel.equipmentDetction.centerBgPadImg;
            closeBtnImg = skinModel.equipmentDetction.closeBtnPadImg;
        }

        // Each path joins the directory, the separator, the name and a .png suffix, so directory
        // /skin with bgImg bg gives /skin/bg.png.
        Bitmap bgBmp = ChangeSkinUtil.decodeBitmap(file + File.separator + bgImg + ".png");
        Bitmap centerBgBmp = ChangeSkinUtil.decodeBitmap(file + File.separator + centerBgImg + ".png");
        Bitmap closeBtnBmp = ChangeSkinUtil.decodeBitmap(file + File.separator + closeBtnImg + ".png");
        ivBg.setImageDrawable(new BitmapDrawable(this.getResources(), bgBmp));
        relEnterBg.setBackground(new BitmapDrawable(this.getResources(), centerBgBmp));
        mClose.setBackground(new BitmapDrawable(this.getResources(), closeBtnBmp));
    }

    /**
     * true shows the granted state: disabled drawables, grey text and a disabled button. Android
     * does not deliver clicks to a disabled button, so onMicClick stops firing. false restores the
     * active look and turns clicks back on.
     */
    public void updateMic(boolean enable) {
        if (PatchProxy.proxy(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 45599, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (enable) {
            mMicBt.setText("已开启麦克风权限");
            mMicBt.setBackgroundResource(R.drawable.livemvp_permission_button_drawable_disable);
            mMicImg.setImageResource(R.drawable.livemvp_permission_mic_img_disable);
            mMicBt.setTextColor(0xffaeaeae);
            mMicBt.setEnabled(false);
        } else {
            mMicBt.setText("开启麦克风权限");
            mMicBt.setBackgroundResource(R.drawable.livemvp_permission_button_drawable);
            mMicImg.setImageResource(R.drawable.livemvp_permission_mic_img);
            mMicBt.setTextColor(0xffc15000);
            mMicBt.setEnabled(true);
        }
    }

    /**
     * Same switch as updateMic, applied to the camera button and image, so true stops
     * onCameraClick from firing.
     */
    public void updateCamera(boolean enable) {
        if (PatchProxy.proxy(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 45600, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (enable) {
            mCameraBt.setText("已开启摄像头权限");
            mCameraBt.setBackgroundResource(R.drawable.livemvp_permission_button_drawable_disable);
            mCameraImg.setImageResource(R.drawable.livemvp_permission_camera_img_disable);
            mCameraBt.setTextColor(0xffaeaeae);
            mCameraBt.setEnabled(false);
        } else {
            mCameraBt.setText("开启摄像头权限");
            mCameraBt.setBackgroundResource(R.drawable.livemvp_permission_button_drawable);
            mCameraImg.setImageResource(R.drawable.livemvp_permission_camera_img);
            mCameraBt.setTextColor(0xffc15000);
            mCameraBt.setEnabled(true);
        }
    }

    /**
     * Callbacks for the three buttons; each one fires from its button's click handler on the main
     * thread.
     */
    public interface PermissionListener {

        void onMicClick();

        void onCameraClick();

        void onCloseClick();

    }
}
