/*
 * Runs the labelling flow after a lesson screenshot. showLabel shows the screenshot preview, then
 * 100 ms later shows a 212 dp wide side popup with three label buttons, built around a downscaled
 * copy of the image. Buttons 1 and 2 upload that thumbnail and submit a sign at once; button 3
 * opens a bottom input popup instead, and type 3 signs take their title from setCustomTitle. The
 * upload callback builds a JSON sign record from the returned picture, the chosen label type and
 * the fields stored by showLabel, sends it to the server and shows a toast for the result.
 * Dismissing the preview notifies the container capture service.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.LessonAddVdeoSign;
import com.baidu.homework.common.net.model.v1.common.Picture;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.model.LiveLessonVideoSign;
import com.baidu.homework.livecommon.photo.PhotoUploader;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.group.ToastGroup;
import com.dradenor.yike.mvp.plugin.ppt.capture.preview.ScreenshotPreview;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureService;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.ContainerCaptureComponentServiceImpl;

public class LessonLabelHelper implements ScreenshotPreview.DismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int defaultTagType = 1;
    public static int sDefaultCount;
    /**
     * Downscaled copy made in showPopupWindow and the image that gets uploaded. The upload
     * callback recycles it and sets it to null, after which uploadLabel returns early.
     */
    private Bitmap thumbnailBitmap;
    private long dismissDelayMillis = 8000L;
    private PopupWindow labelPopupWindow;
    private View contentView;
    private Activity activity;
    private long signTime;
    private long lessonId;
    private long courseId;
    private int signType;
    /**
     * 0 from showLabel until a button is clicked, then 1, 2 or 3 from the button tag.
     * buildSignInfo turns it into the sign title.
     */
    private int labelType;
    private String customTitle;
    private String extraInfo;
    private Callback<String> titleCallback;
    private LabelInputPopup bottomPopup;
    private LabelInputHost popupLifecycleHelper;
    private LinearLayout labelOneLayout;
    private LinearLayout labelTwoLayout;
    private LinearLayout labelThreeLayout;
    /**
     * Bound to the main looper, so the delayed popup is built on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the three label layouts. Each view it is set on must carry an Integer tag, and
     * createLabelView sets 1, 2 or 3.
     */
    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47452, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int tagType = ((Integer) v.getTag()).intValue();
            switch (tagType) {
                case 1:
                case 2:
                    // labelType is assigned only after this call returns; buildSignInfo reads it
                    // later, inside the upload callback.
                    uploadLabel();
                    break;
                case 3:
                    // Closes the side popup before the bottom popup opens. showBottomPopup anchors
                    // to contentView, the view inflated for the side popup.
                    dismissPopupWindow();
                    showBottomPopup();
                    break;
            }
            labelType = tagType;
            // Runs for every tag. For tag 3 the popup is already closed, and the isShowing check
            // makes this call do nothing.
            dismissPopupWindow();
            LegacyLogger.logError("LiveLessonLabelHelper.onButtonClickListener mLabelTagType " + labelType);

            // 埋点
            String logName = "";
            // Picks the click event name for the tag. An unknown tag leaves logName empty and
            // still reaches the log call with the lesson and course ids.
            switch (tagType) {
                case 1:
                    logName = EventType.LABEL_ONE_CLICK.eventName;
                    break;
                case 2:
                    logName = EventType.LABEL_TWO_CLICK.eventName;
                    break;
                case 3:
                    logName = EventType.LABEL_THREE_CLICK.eventName;
                    break;
            }
            ActionLogger.log(logName,
                    new String[]{"lessonID", lessonId + "", "courseID",
                            courseId + ""});
        }
    };

    @Override
    public void onDismiss2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CaptureService captureService = ServiceLocator.getInstance().getService(CaptureService.class);
        if (captureService != null && (captureService instanceof ContainerCaptureComponentServiceImpl)) {
            ContainerCaptureComponentServiceImpl pptService = (ContainerCaptureComponentServiceImpl) captureService;
            pptService.onCapturePreviewDismissed();
        }
    }

    public void showLabel(final Bitmap bitmap, final Activity activity, final ViewGroup container, long signTime, long lessonId, long courseId, int signType) {
        // Bails out before any state changes if the activity is null or finishing, or if the
        // bitmap or container is null.
        if (PatchProxy.proxy(new Object[]{bitmap, activity, container, new Long(signTime), new Long(lessonId), new Long(courseId), new Integer(signType)}, this, changeQuickRedirect, false, 47437, new Class[]{Bitmap.class, Activity.class, ViewGroup.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported || activity == null || bitmap == null || container == null || activity.isFinishing()) {
            return;
        }
        // Stores the lesson, course, time and type for buildSignInfo and resets labelType, so a
        // dismissed-without-choice popup leaves 0.
        this.activity = activity;
        this.signTime = signTime;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.signType = signType;
        this.labelType = 0;

        ScreenshotPreview previewHelper = new ScreenshotPreview();
        previewHelper.setDismissListener(this);
        previewHelper.showPreview(container, bitmap, false);

        // The side popup is posted 100 ms after the preview starts. showPopupWindow recycles the
        // bitmap captured here, so the caller must not use it afterwards.
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47451, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showPopupWindow(bitmap, activity, container);
            }
        }, 100);
    }

    private void showPopupWindow(Bitmap bitmap, Activity activity, ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{bitmap, activity, container}, this, changeQuickRedirect, false, 47438, new Class[]{Bitmap.class, Activity.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // A recycled bitmap stops here, because compressing it would throw.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        // 压缩后再缩放为 800x800 的缩略图
        byte[] compressByte = BitmapUtils.compressToBytes(bitmap, 100);
        // The original is encoded at quality 100 and decoded again with 800 by 800 as the target
        // size. The result is what the popup shows and what uploadLabel later sends.
        thumbnailBitmap = BitmapUtils.decodeScaledBitmap(compressByte, 800, 800);
        LegacyLogger.logError("LiveLessonLabelHelper.showLabelPopupWindow thumbnailBitmap w : " + thumbnailBitmap.getWidth() + " h: " + thumbnailBitmap.getHeight());
        View labelContentView = createLabelView(activity, thumbnailBitmap);
        // Closes any popup left from an earlier screenshot before the field is replaced, so the
        // old window does not stay on screen.
        dismissPopupWindow();
        // 212 dp wide and -1 (MATCH_PARENT) tall, so the popup spans the full height at the right
        // edge.
        labelPopupWindow = new PopupWindow(DensityUtil.dipToPx(212.0F), -1);
        labelPopupWindow.setContentView(labelContentView);
        // 需要设置一个背景
        labelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        labelPopupWindow.setTouchable(true);
        // A touch outside closes the popup without choosing a label, so no sign is sent and
        // labelType stays 0.
        labelPopupWindow.setOutsideTouchable(true);
        labelPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {

            }
        });
        try {
            // Anchored to the container's parent at the top-right corner. A failure to show is
            // only printed, and the source bitmap is still recycled below.
            labelPopupWindow.showAtLocation((View) container.getParent(), Gravity.RIGHT | Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on only the thumbnail is needed, so the caller's screenshot is released.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private View createLabelView(Context context, Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bitmap}, this, changeQuickRedirect, false, 47439, new Class[]{Context.class, Bitmap.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // 准备一个常态的布局
        contentView = LayoutInflater.from(context).inflate(R.layout.livecapture_sign_popup_layout, null);
        labelOneLayout = (LinearLayout) contentView.findViewById(R.id.lecture_label_preview_one);
        labelTwoLayout = (LinearLayout) contentView.findViewById(R.id.lecture_label_preview_two);
        labelThreeLayout = (LinearLayout) contentView.findViewById(R.id.lecture_label_preview_three);

        // These tags are the values the click listener switches on: 1 and 2 upload at once, 3
        // opens the input popup.
        labelOneLayout.setTag(1);
        labelOneLayout.setOnClickListener(labelClickListener);
        labelTwoLayout.setTag(2);
        labelTwoLayout.setOnClickListener(labelClickListener);

        labelThreeLayout.setTag(3);
        labelThreeLayout.setOnClickListener(labelClickListener);

        return contentView;
    }

    void showBottomPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47440, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Created once and reused for later screenshots, with this helper registered as its submit
        // listener.
        if (bottomPopup == null) {
            bottomPopup = new LabelInputPopup(activity);
            bottomPopup.setSubmitListener(this);
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // A new LabelInputHost is built on every show and replaces the previous one.
        popupLifecycleHelper = new LabelInputHost(activity, bottomPopup);
        bottomPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissBottomPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47441, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
    }

    public void dismissPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47442, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (labelPopupWindow != null && labelPopupWindow.isShowing()) {
            labelPopupWindow.dismiss();
        }
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Sends the thumbnail in two network steps. PhotoUploader returns a Picture, then a
     * LessonAddVdeoSign request carries the JSON from buildSignInfo plus extraInfo.
     */
    public void uploadLabel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47443, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Null once an earlier upload callback has run, so later calls do nothing until
        // showPopupWindow makes a new thumbnail.
        if (thumbnailBitmap == null) {
            return;
        }

        PhotoUploader uploader = new PhotoUploader();
        byte[] compressByte = BitmapUtils.compressToBytes(thumbnailBitmap, 100);
        LegacyLogger.logError("LiveLessonLabelHelper.uploadLabel ");
        // Checked after encoding but before the upload. When offline, only a toast is shown and
        // the thumbnail is kept, so a later call can still send it.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.live_no_net);
            return;
        }
        uploader.upload(activity, compressByte, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object params) {
                if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 47454, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handlePicture((Picture) params);
            }

            public void handlePicture(Picture picture) {
                if (PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 47453, new Class[]{Picture.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The thumbnail is freed as soon as the upload answers, whether or not a Picture
                // came back.
                if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
                    thumbnailBitmap.recycle();
                    thumbnailBitmap = null;
                }
                // A null Picture ends the flow with no sign request and no toast.
                if (picture != null) {
                    String signInfo = buildSignInfo(picture);
                    // The lesson id is passed as the first argument of the sign input.
                    long signId = lessonId;
                    LiveRequestSender.send(activity, LessonAddVdeoSign.Input.buildInput(signId, signInfo, extraInfo),
                            new NetRequest.ResponseListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResponse(Object response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 47456, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    handleSign((LessonAddVdeoSign) response);
                                }

                                public void handleSign(LessonAddVdeoSign response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 47455, new Class[]{LessonAddVdeoSign.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Success produces only a toast and a log line. The two locals
                                    // read after them take no further part.
                                    String msg = activity.getString(R.string.lecture_tag_commit_succ);
                                    ToastGroup.showToast(msg);
                                    LegacyLogger.logError("LiveLessonLabelHelper.uploadLabel netsuccess ");
                                    int currentSignType = signType;
                                    int defaultType = defaultTagType;
                                }
                            }, new NetRequest.ErrorListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onErrorResponse(NetError error) {
                                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 47457, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // For codes 52901 and 52902 the server's own message is shown.
                                    // Any other error shows the generic failure string, and every
                                    // case is logged.
                                    if (error.getErrorCode().getCode() == 52901
                                            || error.getErrorCode().getCode() == 52902) {
                                        ToastUtil.showToast(error.getErrorCode().getMessage());
                                    } else {
                                        ToastUtil.showToast(R.string.lecture_tag_commit_fail);
                                    }

                                    LegacyLogger.logError("LiveLessonLabelHelper.uploadLabel netError " + error.getErrorCode().getMessage());
                                }
                            });
                }
            }
        });
    }

    private String buildSignInfo(Picture pic) {
        // Maps labelType to a title: 1 and 2 use fixed strings, 3 uses customTitle, and anything
        // else gets an empty title. The JSON returned is the items list, a one-element array, not
        // the wrapping object. For example, labelType 2 with signTime 120 and signType 1 yields an
        // array whose single item has titletype 2, the emphasis title, the picture's pid, width
        // and height, signtime 120 and signtype 1.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pic}, this, changeQuickRedirect, false, 47444, new Class[]{Picture.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Gson mapper = new Gson();
        LiveLessonVideoSign signInfo = new LiveLessonVideoSign();
        LiveLessonVideoSign.LiveLessonVideoSignItem item = new LiveLessonVideoSign.LiveLessonVideoSignItem();
        item.titletype = labelType;
        String logValue = "";
        if (1 == labelType) {
            item.title = activity.getString(R.string.lecture_tag_wrong);
            logValue = "1";
        } else if (2 == labelType) {
            item.title = activity.getString(R.string.live_emphasis);
            logValue = "2";
        } else if (3 == labelType) {
            // customTitle is whatever setCustomTitle last stored and may be null if it was never
            // called.
            item.title = customTitle;
            logValue = "3";
        } else {
            item.title = "";
            // Unknown types, including the initial 0, are reported with log value "3", the same as
            // a custom label.
            logValue = "3";
        }

        // The callback receives the label's log value, not the title text.
        if (null != titleCallback) {
            titleCallback.callback(logValue);
        }

        // Copies only pid, width and height from the uploaded Picture into the item's picture.
        item.pictures.pid = pic.pid;
        item.pictures.width = pic.width;
        item.pictures.height = pic.height;
        item.signtime = signTime;
        item.signtype = signType;
        signInfo.items.add(item);
        return mapper.toJson(signInfo.items);
    }
}
