package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * An ad (promotion) card of the course list: its image (id_gtc_m_impress_img), bound by the list's adapter.
 */
public class MainGTCImpressView extends FrameLayout {

    public MainGTCImpressView(Context context) {
        this(context, null);
    }

    public MainGTCImpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_gtc2_impress_view, this, true);
    }
}
