package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A user's round avatar without frame or badges; until the picture loads (or without one) a
 * plain disc in the colour of the user's sex shows.
 */
public class NoDecorAvatarView extends AppCompatImageView {
    /** Sex values of the user info. */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    public NoDecorAvatarView(Context context) {
        super(context);
    }

    public NoDecorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@code isSelf}: the avatar is this student's own (it is then never left empty). */
    public void bind(String avatarUrl, int sex, boolean isSelf) {
        ColorDrawable fallback = new ColorDrawable(sex == SEX_FEMALE ? Color.parseColor("#FFB3C7")
                : sex == SEX_MALE ? Color.parseColor("#9FC8FF") : Color.LTGRAY);
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(fallback).error(fallback);
        if (TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).clear(this);
            setImageDrawable(isSelf || sex != 0 ? fallback : null);
            return;
        }
        Glide.with(this).load(avatarUrl).apply(options).into(this);
    }
}
