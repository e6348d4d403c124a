/*
 * Shows a small dismissible tip bubble whose message embeds count and whose arrow is shifted
 * horizontally toward anchorX. The constructor inflates the content, configures the popup (wrap
 * width, fixed 37dp height, outside touches enabled) and only then binds the content, which relies
 * on the fields and cached views set just before. Showing the popup is left to the caller.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TodayCourseTipPopup extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ConstraintLayout rootLayout;
    private ImageView arrowView;
    private TextView messageView;
    private ImageView closeView;
    private ConstraintLayout bubbleLayout;

    private Context context;
    private int anchorX;
    private int count;
    private final int minWidth;

    public TodayCourseTipPopup(Context context, int anchorX, int count, int minWidth) {
        this.context = context;
        this.anchorX = anchorX;
        this.count = count;
        this.minWidth = minWidth;
        View contentView = createContentView(context);
        setContentView(contentView);
        // A background is set together with setOutsideTouchable so touches outside the popup can
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(DensityUtil.dpToPx(37));
        // Runs last because it reads count, anchorX and minWidth and the views cached by
        // createContentView.
        bindContent();
    }

    private View createContentView(Context context) {
        // If a Robust patch handles this method, its result is returned instead of running the
        // body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36870, new Class[]{Context.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.maingtc_todaycourse_guideview_gold, null);
        rootLayout = view.findViewById(R.id.root);
        arrowView = view.findViewById(R.id.iv_gold_arrow);
        messageView = view.findViewById(R.id.tv_gold_message);
        closeView = view.findViewById(R.id.iv_gold_close);
        bubbleLayout = view.findViewById(R.id.bubble);
        return view;
    }

    private void bindContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        messageView.setText(String.format(AppContextHolder.getContext().getResources().getString(R.string.maingtc_todaycourse_guide_gold), String.valueOf(count)));
        // An unspecified measure gives the bubble's natural width for the current message, which
        // is then raised to at least minWidth: a measured 180px with minWidth 200 becomes 200, a
        // measured 240 stays 240.
        bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = bubbleLayout.getMeasuredWidth();
        bubbleLayout.getLayoutParams().width = Math.max(minWidth, w);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow margin is anchorX minus 10.5dp, floored at 10dp: at density 2, anchorX 100
        // gives 100 - 21 = 79px, and anchorX 25 gives max(20, 4) = 20px.
        layoutParams.leftMargin = Math.max(DensityUtil.dpToPx(10), anchorX - DensityUtil.dpToPx(10.5f));

        closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36872, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TodayCourseTipPopup.this.dismiss();
            }
        });
    }
}
