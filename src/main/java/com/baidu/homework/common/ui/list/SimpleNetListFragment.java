package com.baidu.homework.common.ui.list;

import com.baidu.homework.base.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Extends the list fragment with a response type parameter and paging state: hasMore starts true
 * and pageIndex starts at zero.
 */
public abstract class SimpleNetListFragment<ResponseType, ItemType, HolderType extends BaseListAdapter.BaseViewHolder2> extends SimpleListFragment<ItemType, HolderType> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hasMore = true;
    int pageIndex = 0;
}
