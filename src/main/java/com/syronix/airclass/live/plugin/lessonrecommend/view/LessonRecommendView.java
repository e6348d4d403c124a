/*
 * Small side badge whose icon opens the recommendation dialog. Tapping the icon shows the dialog
 * held in the package-visible lessonRecommendDialog field, which this class never assigns itself.
 * While that field is null, taps do nothing.
 */
package com.syronix.airclass.live.plugin.lessonrecommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;

public class LessonRecommendView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;
    private TextView title;
    private boolean  isopen=false;
    private Context context;
    /**
     * Package-private, so other code in the same package can attach the dialog; it is not created
     * here.
     */
    LessonRecommendDialog lessonRecommendDialog;

    public LessonRecommendView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_lesson_recomment, this);
        // Wraps its content width while filling the parent's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = findViewById(R.id.live_recommend_icon);
        title = findViewById(R.id.live_recommend_small_title);
        imageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_recommend_icon) {
            if (lessonRecommendDialog != null) {
                lessonRecommendDialog.show();
            }
        }

    }
}
