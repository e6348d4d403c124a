/*
 * Shows one course's lessons for offline download. A presenter loads and downloads them, and an
 * adapter renders them. `inflateView` reads the `courseId` and `uri` arguments stored by
 * `newInstance`, builds the presenter, binds views and routes adapter callbacks to the presenter.
 * The presenter reports back through `showCourseList`, `showMessage` and `updateProgress`. Because
 * `presenter` is lateinit, `inflateView` must run before `onResume` or `retryLoad` touch it.
 */
package com.dradenor.yike.mvp.offline.choose

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.offline.OfflineCourseActivity
import com.dradenor.yike.mvp.offline.base.OfflineBaseFragment
import com.dradenor.yike.mvp.offline.choose.presenter.OfflineLessonListPresenter
import com.dradenor.yike.mvp.offline.choose.view.OfflineChooseView
import com.dradenor.yike.mvp.offline.choose.view.OfflineLessonAdapter
import com.dradenor.yike.mvp.offline.repository.Coursecachelist
import com.dradenor.yike.mvp.offline.view.OfflineTipDialog
import com.dradenor.yike.mvp.offline.view.setStorageText
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener

class OfflineLessonListFragment : OfflineBaseFragment(), OfflineChooseView {

    private var downloadButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var navigateButton: Button? = null

    private lateinit var presenter: OfflineLessonListPresenter

    private val adapter = OfflineLessonAdapter()

    private var dialog: OfflineTipDialog? = null

    companion object {
        /**
         * The keys "courseId" and "uri" must match those read in `inflateView`. `uri` may be null
         * and is passed to the presenter as is.
         */
        fun newInstance(courseId: Long, uri: Uri?): OfflineLessonListFragment {
            val fragment = OfflineLessonListFragment()
            val args = Bundle()
            args.putLong("courseId", courseId)
            args.putParcelable("uri", uri)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.zyb_fragment_offline_choose_lesson


    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {

        // 获取传递的参数
        val courseId = arguments?.getLong("courseId") ?: 0L
        val uri = arguments?.getParcelable<Uri>("uri")

        // Accessing the lateinit `presenter` before this assignment throws an
        // `UninitializedPropertyAccessException`.
        presenter = OfflineLessonListPresenter(requireActivity(), this, courseId, uri)

        setupStateView()

        recyclerView = findView<RecyclerView>(R.id.recyclerView)
        // `statusText` is not declared in this class; `showMessage` later writes the storage text
        // into it.
        statusText = findView<TextView>(R.id.txtStorage)
        downloadButton = findView<Button>(R.id.btnDownload)
        navigateButton = findView<Button>(R.id.btnNavigate)
        recyclerView?.adapter = adapter
        bindClickListeners()
        addItemSpacing(recyclerView)

        adapter.setSelectionListener(object : OfflineLessonAdapter.Companion.SelectionListener {
            override fun onDownloadClick(position: Int, item: Coursecachelist.CourseLesson) {
                // A lesson with neither playback URL is rejected first, with its own toast or a
                // default message. Only after that is `canDownload` consulted.
                if (TextUtils.isEmpty(item.appJmpUrlForPlayback)
                    && TextUtils.isEmpty(item.jmpUrlForPlayback)
                ) {
                    if (TextUtils.isEmpty(item.toast)) {
                        ToastUtil.show("存在章节直播间类型不支持下载，请联系辅导老师吧～")
                    } else {
                        ToastUtil.show(item.toast)
                    }
                    return
                }
                if (item.canDownload()) {
                    presenter.downloadLessons(arrayListOf(item))
                } else {
                    ToastUtil.show("不支持此类直播间，请联系辅导老师吧～")
                }
            }

            override fun onCancelRequest(position: Int, item: Coursecachelist.CourseLesson) {
                presenter.removeTask(item)
            }

            // The adapter reports whether any lesson can still be downloaded, and the bulk
            // download button is enabled to match.
            override fun onIdleChanged(canDownload: Boolean) {
                downloadButton?.isEnabled = canDownload
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // `initData(false)` runs on every resume, so the list is refreshed after returning from
        // `OfflineCourseActivity`.
        presenter.initData(false)
    }

    private fun bindClickListeners() {
        downloadButton?.setOnClickListener {
            // The bulk download takes every idle lesson from the adapter, not a user-picked
            // subset.
            val selectedLessons = adapter.getIdleLessons()
            showDownloadDialog(selectedLessons)
        }

        navigateButton?.setOnClickListener {
            // The view's context is assumed to be an `Activity`, so the cast throws otherwise.
            val activity = it.context as Activity
            OfflineCourseActivity.start(activity)
        }
    }

    // 显示下载弹框
    private fun showDownloadDialog(mSelectedLessons: List<Coursecachelist.CourseLesson>) {
        // For 3 lessons the text is "确定要下载3个章节吗？". The prefix has no digits, so `indexOf` finds
        // the count, and the red span covers indices 5 to 6.
        val string = mSelectedLessons.size.toString()
        var span = SpannableString("确定要下载${string}个章节吗？");
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0000")), span.indexOf(string),
            span.indexOf(string) + string.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        dialog = OfflineTipDialog()
        val activity = context as Activity?
        activity?.let {
            dialog!!.show(it)
            dialog!!.setContent(span, null, "取消", "全部下载")
            dialog!!.setListener(object : DialogClickListener {
                override fun onCancelClick() {

                }

                override fun onConfirmClick() {
                    // Every listed lesson goes to the presenter, including ones `canDownload`
                    // rejects, before any toast is decided.
                    presenter.downloadLessons(mSelectedLessons.toMutableList())
                    // When the course has its own toast, it is the only toast shown.
                    val courseToast = presenter.getCourseToast()
                    if (!TextUtils.isEmpty(courseToast)) {
                        ToastUtil.show(courseToast)
                    } else {
                        // Without a course toast, one warning is shown when any selected
                        // lesson cannot be downloaded.
                        var hasToastError=false
                        // The loop only sets a flag, so at most one warning toast appears however
                        // many lessons fail.
                        for (selectedLesson in mSelectedLessons) {
                            if (!selectedLesson.canDownload()) {
                                hasToastError=true
                            }
                        }
                        if (hasToastError){
                            ToastUtil.show("存在章节直播间类型不支持下载，请联系辅导老师吧～")
                        }
                    }
                }

            })
            dialog!!.showDialog()
        }
    }

    override fun showCourseList(data: List<Coursecachelist.CourseLesson>?) {
        // A null list is shown as an empty one.
        adapter.setLessons(data ?: ArrayList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // When `recyclerView` is null the method returns here, so the dialog is neither dismissed
        // nor cleared in that case.
        val list = recyclerView ?: return
        adapter.resetVisibleHolders(list)
        dialog?.dismissDialog()
        dialog = null
    }

    override fun showMessage(used: String) {
        statusText?.setStorageText(used)
    }

    override fun updateProgress(lessonId: String, progress: Int) {
        // Progress may be reported from another thread, so the update is posted to the UI thread.
        // `isFinishing != false` is true when the activity is null or finishing, and in either
        // case the update is dropped.
        activity?.runOnUiThread {
            if (activity == null || activity?.isFinishing != false) return@runOnUiThread
            adapter.updateStateByLessonId(lessonId, progress)
        }
    }

    override fun retryLoad() {
        super.retryLoad()
        // After the base class handles the retry, the course data is requested again through the
        // presenter.
        presenter.loadCourse()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
