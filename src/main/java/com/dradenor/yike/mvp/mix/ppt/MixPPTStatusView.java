/*
 * Status view for the mixed PPT area that uses its own layout and tints its frame with the colour
 * from the PPT size label in the room layout config.
 */
package com.dradenor.yike.mvp.mix.ppt;

import android.content.Context;
import android.text.TextUtils;

import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;

public class MixPPTStatusView extends PPTStatusView {

    public MixPPTStatusView(Context context) {
        super(context);
        Size size = RoomLayoutConfig.getInstance().getPptSize();
        // Skipped when there is no size or the label is empty. On a parse failure the exception is
        // printed and the default background stays.
        if (size != null && !TextUtils.isEmpty(size.label)) {
            String lightColorStr = size.getLabel();
            try {
                int lightBackgroundColor = RoomLayoutConfig.parseColorWithAlpha(lightColorStr);
                frameLayout.setBackgroundColor(lightBackgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int configLayoutResId() {
        return R.layout.mix_ppt_status_view;
    }
}
