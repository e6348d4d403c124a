/*
 * Renders a BarrageItem into a barrage row: a circular avatar loaded by ImageLoader, the text, and
 * a background tinted by highlight state. The constructor looks up the three child views once.
 * BarrageAdapter's setData then calls bindData, which casts the data to BarrageItem and renders
 * it.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 弹幕ViewHolder
 */
public class DanmuViewHolder extends BarrageAdapter.BarrageViewHolder {

    private TextView textView;
    private LinearLayout container;
    private ImageView avatarView;

    /**
     * Built once per holder: circle crop, sized to 20 dp, with the default avatar drawable shown
     * on load error.
     */
    private RequestOptions avatarRequest;

    private Context context;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindData(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47269, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        render((BarrageItem) data);
    }

    public DanmuViewHolder(View itemView, Context context) {
        super(itemView);
        container = (LinearLayout)itemView.findViewById(R.id.container);
        avatarView = (ImageView)itemView.findViewById(R.id.image_avatar);
        textView = (TextView)itemView.findViewById(R.id.text);
        avatarRequest = RequestOptions.circleCropTransform()
                .override(DensityUtil.dp2px(20.0F))
                .error(R.drawable.live_common_bg_default_avatar);
        this.context = context;
    }

    public void render(BarrageItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47268, new Class[]{BarrageItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // A holder created with a null context never renders anything.
        if (context == null || data == null) {
            return;
        }
        ComponentLogger.debug("ZybDanmuViewHolder", "data.getAvatar()  " + data.getAvatar());
        ImageLoader
                .with(context)
                .load(data.getAvatar())
                .apply(avatarRequest)
                .into(avatarView);
        textView.setText(data.getText());

        // Zero counts as unset, so a textColor of 0 gives opaque white 0xFFFFFFFF; any other value
        // is used as given.
        if (data.getTextColor() != 0) {
            textView.setTextColor(data.getTextColor());
        } else {
            textView.setTextColor(0xFFFFFFFF);
        }

        // mutate gives this view its own drawable state, so recoloring does not change other views
        // sharing the same background; the background must be a GradientDrawable or the cast
        // fails.
        GradientDrawable drawable = (GradientDrawable) container.getBackground().mutate();
        if (data.isHighlighted()) {
            drawable.setColor(data.getBackgroundColor());
        } else {
            // Items that are not highlighted ignore their own background color.
            drawable.setColor(context.getResources().getColor(R.color.live_common_dark_131031));
        }
        container.setBackground(drawable);
    }
}
