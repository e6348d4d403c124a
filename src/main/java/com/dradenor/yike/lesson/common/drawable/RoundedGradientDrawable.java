package com.dradenor.yike.lesson.common.drawable;

/**
 * A rounded one-colour background (see {@link RoundGradientDrawable}).
 */
public class RoundedGradientDrawable extends RoundGradientDrawable {
}
