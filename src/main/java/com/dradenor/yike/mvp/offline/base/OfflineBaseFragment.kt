/*
 * Base fragment for offline lists that manages the loading, empty and error state views, and sets
 * the list to a two-column grid on pads or a vertical list on phones. It also drives the
 * select-all and delete-button texts for edit mode. setupStateView must run first, because every
 * state call goes through the nullable stateView and does nothing until it is set. Subclasses plug
 * in reloading through retryLoad, which the error view's click listener reaches.
 */
package com.dradenor.yike.mvp.offline.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.ui.list.core.PageStateManager
import com.baidu.homework.livecommon.base.LiveBaseFragment
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.yike.mvp.offline.view.GridSpaceItemDecoration
import com.dradenor.yike.mvp.offline.view.OfflineListAdapter
import com.dradenor.yike.mvp.offline.view.SpaceItemDecoration
import com.dradenor.yike.mvp.offline.view.TopTitleDecorate
import com.dradenor.yike.mvp.offline.view.setStorageText

abstract class OfflineBaseFragment: LiveBaseFragment(), OfflineView {

    var statusText: TextView? = null
    // 状态视图管理（延迟初始化）
     private var stateView: OfflineListAdapter? = null
    // 缓存findViewById结果
    val viewCache = mutableMapOf<Int, View>()

    fun setupStateView() {
        stateView = OfflineListAdapter(
            requireActivity(), findView<View>(
                R.id.root
            )
        ) { view: View? -> }
        stateView?.setViewId(PageStateManager.ViewState.EMPTY_VIEW, R.layout.zyb_live_offline_empty_list)
        stateView?.setViewId(PageStateManager.ViewState.ERROR_VIEW, R.layout.zyb_offline_error_list_layout)
        // A tap on the error view calls retryLoad, so what a retry does depends only on the
        // subclass override.
        stateView?.setClickListener(PageStateManager.ViewState.ERROR_VIEW) { v -> onRetryClicked(v) }
    }
    override fun showMessage(used: String) {
        // Does nothing while statusText is null, so a subclass has to assign it before storage
        // text can show.
        statusText?.let { setStorageText(it,used) }
    }

    override fun getContext2(): Context? =
        context

    /**
     * Empty by default. Subclasses override it to reload after the error view is tapped.
     */
    open fun retryLoad(){

    }

    //加载失败重试
    private fun onRetryClicked(v: View?) {
       retryLoad()
      }


    override fun showLoading() {
        stateView?.showState(PageStateManager.ViewState.LOADING_VIEW)
    }

    //展示对应状态的视图
    override fun showList(type: PageStateManager.ViewState) {
        stateView?.showState(type)
    }

    /**
     * This does not change the state view. It only resets the title buttons, and only when the
     * fragment's context implements TopTitleDecorate.
     */
    override fun hideLoading() {
        (context as? TopTitleDecorate)?.resetButtons()
    }

    fun getStateView(): OfflineListAdapter? =
        stateView


    fun setupRecyclerLayout(rv: RecyclerView?) {
        val isPad = DensityUtil.isPad(getContext2())
        if (isPad) {
            // Pads get two columns; the spacing values differ from the phone branch below.
            rv?.layoutManager = GridLayoutManager(activity, 2)
            rv?.addItemDecoration(
                GridSpaceItemDecoration(2, 20, 16, 16, 20, 20)
            )
        } else {
            rv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            rv?.addItemDecoration(
                // left 16dp, 12dp between items, 16dp above the first item, right 16dp
                SpaceItemDecoration(16, 12, 16, 16)
            )
        }
    }

    /**
     * This adds a decoration only and leaves the layout manager alone. RecyclerView keeps every
     * decoration it is given, so each call adds more spacing.
     */
    fun addItemSpacing(recyclerView: RecyclerView?) {
        // 设置间距
        if (DensityUtil.isPad(context)) {
            //设置padding
            recyclerView?.addItemDecoration(SpaceItemDecoration(20, 12, 20, 20))
        } else {
            recyclerView?.addItemDecoration(
                // left 16dp, 12dp between items, 16dp above the first item, right 16dp
                SpaceItemDecoration(16, 12, 16, 16)
            )
        }
    }

    fun setTitleSelectEnabled(enabled: Boolean) {
        (context as? TopTitleDecorate)?.setLeftBtn(enabled)
    }

    /**
     * While true, the button reads "全选" and the next tap should select all. The caller flips it
     * and then calls updateSelectAllText.
     */
    var selectAll = true

    fun updateSelectAllText(selectAllText: TextView?) {
        selectAllText?.text = if (selectAll) {
            "全选"
        } else {
            "取消全选"
        }
    }

    fun resetSelectAll(selectAllText: TextView?) {
        selectAll = true
        updateSelectAllText(selectAllText)
    }

    fun updateDeleteButton(
        selectedCount: Int,
        deleteBtn: TextView?,
    ) {
        // With zero selected, the button is grey with a plain label. Otherwise it is red with the
        // count, e.g. 3 gives "删除（3）".
        if (selectedCount == 0) {
            deleteBtn?.setTextColor(Color.parseColor("#ffa6a6a6"))
            deleteBtn?.text = "删除"
        } else {
            deleteBtn?.setTextColor(Color.parseColor("#fffe3b30"))
            deleteBtn?.text = "删除（$selectedCount）"
        }
    }

    open fun clearViewCache() {
        viewCache.clear()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after the view is destroyed keeps Views from the old hierarchy from
        // being reused when the view is created again.
        clearViewCache()
    }
}
