/*
 * Declares the two page hooks that subclasses provide: notice that the page is ready, and the
 * container for a given page index.
 */
package com.dradenor.yike.mvp.page;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BasePageFragment extends BaseClassFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onPageReady();

    public abstract ViewGroup getPageContainer(int pageIndex);

}
