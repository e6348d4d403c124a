/*
 * A two-digit counter view that can either show a number at once or animate the change with a
 * rolling effect. Each digit has a bottom text showing the current value and a top text holding
 * the incoming one. setNumber writes the bottom texts directly and resets leftover animation
 * state. updateNumber grows the view, slides each changed digit's top text down over its bottom
 * text while fading the bottom text out, then shrinks the view back. Values above 99 are shown as
 * "99".
 */
package com.dradenor.yike.mvp.hx.lianmai.imc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

class RollingText @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    FrameLayout(context, attr, defStyleAttr) {
    private var top_leftText: TextView
    private var bottom_left_text: TextView
    private var top_rightText: TextView;
    private var bottom_right_text: TextView

    /**
     * Starts at -1 so the first call with any other value is never skipped as a duplicate.
     */
    private var currentNum = -1;

    init {
        inflate(context, R.layout.zyb_yike_zyb_yike_layout_hx_num_layout, this)
        clipChildren = false
        top_leftText = findViewById(R.id.top_left_text)
        bottom_left_text = findViewById(R.id.bottom_left_text)
        top_rightText = findViewById(R.id.top_right_text)
        bottom_right_text = findViewById(R.id.bottom_right_text)
    }

    fun setNumber(number: Int) {
        if (number == currentNum) {
            return
        }
        currentNum = number
        // Undoes the offsets and fades left by an earlier roll, so the bottom texts are visible in
        // their resting place again.
        bottom_left_text.alpha = 1f
        bottom_left_text.translationY = 0f
        bottom_right_text.alpha = 1f
        bottom_right_text.translationY = 0f
        top_leftText.alpha = 0f
        top_rightText.alpha = 0f
        when {
            // This branch also takes negative values, which appear whole in the left text, for
            // example "-3".
            number < 10 -> {
                bottom_left_text.text = number.toString()
                bottom_right_text.text = ""
            }
            number in 10..99 -> {
                bottom_left_text.text = (number / 10).toString()
                bottom_right_text.text = (number % 10).toString()
            }
            else -> {
                bottom_left_text.text = "9"
                bottom_right_text.text = "9"
            }
        }
    }

    /**
     * currentNum is updated while the animation is being built, before it runs, so a repeated
     * value returns an empty set.
     */
    private fun scrollNumber(number: Int): AnimatorSet {
        if (number == currentNum) {
            return AnimatorSet()
        }
        currentNum = number
        return when {
            number < 10 -> {
                animation(number.toString())
            }
            number in 10..99 -> {
                animation((number / 10).toString(), (number % 10).toString())
            }
            else -> {
                // Once "99" is showing, any larger value needs no roll; for example, 150 after 120
                // returns an empty set.
                if (bottom_left_text.text.toString() == "9" && bottom_right_text.text.toString() == "9"
                ) {
                    AnimatorSet()
                } else {
                    animation("9", "9")
                }
            }
        }
    }

    /**
     * The slide distance is each text's height read when this runs, so a view that is not yet laid
     * out fades without moving.
     */
    private fun animation(leftText: String = "", rightText: String = ""): AnimatorSet {
        val leftAniUp = ObjectAnimator.ofFloat(top_leftText, "alpha", 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    top_leftText.text = leftText;
                    top_leftText.visibility = VISIBLE
                }
            })
        }
        val leftAni =
            ObjectAnimator.ofFloat(
                top_leftText,
                "translationY",
                0f,
                top_leftText.height.toFloat()
            )

        val leftAniD =
            ObjectAnimator.ofFloat(
                bottom_left_text,
                "translationY",
                0f,
                bottom_left_text.height.toFloat()
            )
        val leftAniDown = ObjectAnimator.ofFloat(bottom_left_text, "alpha", 1f, 0f)
        val set = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The bottom text takes the new digit only after the fade ends, so the old
                    // digit stays visible while it slides away.
                    bottom_left_text.text = leftText
                }
            })
            duration = 600
            playTogether(leftAniUp, leftAni, leftAniD, leftAniDown)
        }

        val rightAniUp = ObjectAnimator.ofFloat(top_rightText, "alpha", 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    top_rightText.text = rightText;
                    top_rightText.visibility = VISIBLE
                }

                // This listener writes both bottom texts, so the final state is correct even when
                // only the right-digit set plays.
                override fun onAnimationEnd(animation: Animator) {
                    bottom_right_text.text = rightText
                    bottom_left_text.text = leftText
                }

            })
        }
        val rightAni = ObjectAnimator.ofFloat(
            top_rightText,
            "translationY",
            0f,
            top_rightText.height.toFloat()
        )

        val rightAniDown = ObjectAnimator.ofFloat(
            bottom_right_text,
            "translationY",
            0f,
            bottom_right_text.height.toFloat()
        )
        val rightAniD = ObjectAnimator.ofFloat(bottom_right_text, "alpha", 1f, 0f)
        val set2 = AnimatorSet().apply {
            playTogether(rightAniUp, rightAni, rightAniDown, rightAniD)
            duration = 600
            // Delays the right digit by 60 ms after the left, so the two digits roll one after the
            // other.
            startDelay = 60
        }
        // Only roll the digits that actually change
        val setAll = AnimatorSet()
        when {
            // From 12 to 13 the left "1" is unchanged, so only the right set plays. From 5 to 7
            // the right is "" both before and after, so only the left set plays.
            leftText == bottom_left_text.text.toString() -> {
                setAll.play(set2)
            }
            rightText == bottom_right_text.text.toString() -> {
                setAll.play(set)
            }
            else -> {
                setAll.playTogether(set, set2)
            }
        }

        return setAll
    }

    private fun bigAnimator(): AnimatorSet {
        val xAni = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f)
        val yAni = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f)
        val set = AnimatorSet()
        set.playTogether(xAni, yAni)
        return set
    }

    private fun smallAnimator(): AnimatorSet {
        // A single target value animates from the current scale, so this undoes the 1.3 growth
        // from bigAnimator.
        val xAni = ObjectAnimator.ofFloat(this, "scaleX", 1f)
        val yAni = ObjectAnimator.ofFloat(this, "scaleY", 1f)
        val set = AnimatorSet()
        set.playTogether(xAni, yAni)
        return set
    }

    fun updateNumber(number: Int) {
        val set = AnimatorSet()
        // scrollNumber runs here, when the sequence is built, so currentNum changes immediately
        // even though the roll starts only after the grow step.
        set.playSequentially(bigAnimator(), scrollNumber(number), smallAnimator())
        set.start()
    }
}
