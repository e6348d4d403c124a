/*
 * An MvpController whose only change is its page: createPageFragment returns a new
 * MathInClassFragment, and activity and data go to the parent unchanged.
 */
package com.dradenor.yike.mvp.mathimpl;

import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.page.MathInClassFragment;

public class MathMvpController extends MvpController {
    public MathMvpController(MvpMainActivity activity, MvpData data) {
        super(activity, data);
    }

    @Override
    public BasePageFragment createPageFragment() {
        return new MathInClassFragment();
    }
}
