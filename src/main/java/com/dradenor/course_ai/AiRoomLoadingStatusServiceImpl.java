/*
 * Keeps a loading or failure overlay over the room for two content sources, 0 for video and 1 for
 * the interactive part, as the log text labels them. setSize records each source's latest nonzero
 * status in an insertion-ordered map. refreshStatusView then shows only the newest entry,
 * inflating a content view for each source and status pair once and reusing it afterwards. Newly
 * built views are skinned from ChangeSkinUtil's in-class skin when one exists. The close button
 * calls the listener's onReset, and a refresh button calls onProgress with its source.
 */
package com.dradenor.course_ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.common.logger.Logger;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.course_ai.service.SizeAwareService;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AiRoomLoadingStatusServiceImpl extends AbsComponentService implements SizeAwareService {

    private static final Logger logger = new Logger("room_status", true);

    private final FrameLayout rootLayer;
    /**
     * Maps a source id to its current nonzero status, ordered by last update so that the final
     * entry is the one on screen.
     */
    private LinkedHashMap<Integer, Integer> statusMap = new LinkedHashMap<>(2);
    private View statusView;
    private ImageView closeButton;
    private FrameLayout contentContainer;
    /**
     * Inflated content views keyed as source and status joined by an underscore, for example "1_2"
     * for a failed interactive load, so each pair is inflated and skinned only once.
     */
    private HashMap<String, View> viewCache = new HashMap<>();
    private SizeCallback listener;

    public AiRoomLoadingStatusServiceImpl(ComponentHost host, FrameLayout rootLayer, SizeCallback listener) {
        super(host);
        this.rootLayer = rootLayer;
        // initViews runs before listener is assigned; this works because the click handlers read
        // the field only when a click happens.
        initViews();
        this.listener = listener;
    }

    private void initViews() {
        // Inflated without a parent; it is attached to rootLayer only while some status is
        // pending.
        statusView = View.inflate(AppContextHolder.getAppContext(), R.layout.course_ai_layer_status, null);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the status layer.
            }
        });
        closeButton = statusView.findViewById(R.id.reset_close_status);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReset();
                }
            }
        });

        contentContainer = statusView.findViewById(R.id.content_bg);
    }

    @Override
    public void setSize(int src, int status) {
        logger.e("showStatus", "src(0-video; 1-interact): " + src
                + ", status(0-loaded; 1-loading; 2-failed): " + status
                + ", 已有状态个数：" + statusMap.size());
        Integer keyInt = src;
        // Status 0 means loaded, so the source leaves the map entirely.
        if (status == 0) {
            statusMap.remove(keyInt);
        } else {
            // Removing before put is needed because put on an existing key keeps its old position
            // in a LinkedHashMap. For example, with {0=1, 1=1}, setSize(0, 2) yields {1=1, 0=2},
            // so the video failure is shown.
            if (statusMap.containsKey(keyInt)) {
                statusMap.remove(keyInt);
            }
            statusMap.put(keyInt, status);
        }

        logger.e("showStatus", "list: " + statusMap.toString());
        // The view shown is chosen from the map; the src and status arguments appear only in log
        // lines.
        refreshStatusView(src, status);
    }

    private void refreshStatusView(int src, int status) {
        // Once every source has reported 0, the whole overlay is detached from the root.
        if (statusMap.size() == 0) {
            rootLayer.removeView(statusView);
            return;
        }

        // The most recently updated source is shown.
        Map.Entry<Integer, Integer> lastEntry = null;
        // Walks to the end because the last entry is the most recent update.
        Iterator<Map.Entry<Integer, Integer>> iterator = statusMap.entrySet().iterator();
        while (iterator.hasNext()) {
            lastEntry = iterator.next();
        }

        if (lastEntry == null) {
            logger.e("updateStatusView", "没有状态要显示");
            return;
        }

        final Integer srcKey = lastEntry.getKey();
        Integer statusValue = lastEntry.getValue();

        // For example, source 0 with status 1 gives the key "0_1".
        String cacheKey = srcKey + "_" + statusValue;
        View cacheView = viewCache.get(cacheKey);
        if (cacheView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(cacheView);
            // The parent check keeps the overlay from being added a second time while it is
            // already attached, since Android rejects adding a view that already has a parent.
            if (statusView.getParent() == null) {
                rootLayer.addView(statusView);
            }
            logger.e("addview", "有过缓存直接add, src: " + srcKey + ", status: " + status);
        } else {
            View view = null;
            Context context = AppContextHolder.getAppContext();
            String text = null;
            // Both sources use the same loading layout and differ only in their text.
            if (statusValue == 1) {
                if (srcKey == 0) {
                    view = View.inflate(context, R.layout.course_ai_layer_status_loading, null);
                    text = "视频正在加载中...";
                } else if (srcKey == 1) {
                    view = View.inflate(context, R.layout.course_ai_layer_status_loading, null);
                    text = "题目正在加载中...";
                }
                applySkin(statusValue, view);
                TextView textTv = view.findViewById(R.id.status_text);
                textTv.setText(text);
            } else if (statusValue == 2) {
                // The video failure uses this default text, and the interactive source overrides
                // it below.
                text = "诶呀，页面去了外太空，请重新加载～";
                if (srcKey == 0) {
                    view = View.inflate(context, R.layout.course_ai_layer_status_fail, null);
                } else if (srcKey == 1) {
                    view = View.inflate(context, R.layout.course_ai_layer_status_fail, null);
                    text = "题目加载失败，请点击后重试";
                }

                TextView textTv = view.findViewById(R.id.status_fail_text);
                textTv.setText(text);
                applySkin(statusValue, view);
            }

            // No view is built for a status other than 1 or 2, so the content and the cache are
            // left as they were.
            if (view != null) {
                // The button is looked up optionally; when present, its handler reports the
                // captured srcKey, so a retry targets the source this view was built for.
                View btn = view.findViewById(R.id.btn_refresh);
                if (btn != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onProgress(srcKey);
                            }
                        }
                    });
                }

                contentContainer.removeAllViews();
                contentContainer.addView(view);
                if (statusView.getParent() == null) {
                    rootLayer.addView(statusView);
                }
                logger.e("addview", "没有缓存新建add, src: " + srcKey + ", status: " + status);
                // The cached view stays attached to contentContainer until a later removeAllViews
                // detaches it, which lets it be added again on a cache hit.
                viewCache.put(cacheKey, view);
            }
        }
    }

    /**
     * Returns without changes when there is no skin or no topicLoading section. Otherwise it
     * recolours the overlay, then restyles the close button and the status-specific parts of the
     * given view.
     */
    private void applySkin(Integer statusValue, View view) {
        InClassSkin skin = ChangeSkinUtil.getInClassSkin();
        if (skin == null || skin.topicLoading == null) return;

        String loadFolderPath = ChangeSkinUtil.loadInClassSkinPath();
        String defaultColor = skin.topicLoading.defaultBgColor;

        try {
            // If the overlay background cannot be set, the rest of the skinning is skipped.
            ChangeSkinUtil.setViewStateBackground(statusView, defaultColor, "", "", "", "", -1f);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String leftNormal = skin.topicLoading.leftBgImg;
        String leftChecked = skin.topicLoading.leftBgPressedImg;
        // Both image names are required; each is resolved as folder/name.png and decoded into the
        // pressed and normal states of the close button.
        if (!TextUtils.isEmpty(leftNormal) && !TextUtils.isEmpty(leftChecked)) {
            String normalImg = loadFolderPath + File.separator + leftNormal + ".png";
            String checkedImg = loadFolderPath + File.separator + leftChecked + ".png";
            Bitmap normalBitmap = ChangeSkinUtil.decodeBitmap(normalImg);
            Bitmap checkedBitmap = ChangeSkinUtil.decodeBitmap(checkedImg);

            Drawable down = new BitmapDrawable(AppContextHolder.getAppContext().getResources(), checkedBitmap);
            Drawable normal = new BitmapDrawable(AppContextHolder.getAppContext().getResources(), normalBitmap);
            ChangeSkinUtil.setImageViewStateDrawables(closeButton, down, null, null, normal);
        }

        if (statusValue == 1) {
            SecureLottieAnimationView loading = view.findViewById(R.id.loading_view);
            if (!TextUtils.isEmpty(skin.topicLoading.loadingLottie)) {
                // The animation JSON is read from the skin folder, and nothing changes if the file
                // content is empty.
                String json = ChangeSkinUtil.readFileContent(loadFolderPath, skin.topicLoading.loadingLottie);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The image folder is set before the JSON is loaded, so images referenced
                        // by the animation are resolved from "images".
                        loading.setImageAssetsFolder("images");
                        loading.setAnimationFromJson(json, "loadingLot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (statusValue == 2) {
            String failPic = skin.topicLoading.failImg;
            if (!TextUtils.isEmpty(failPic)) {
                // The failure picture is decoded from the skin folder and then loaded into
                // status_image through ImageLoader.
                String failPicPath = loadFolderPath + "/" + failPic + ".png";
                Bitmap bitmap = ChangeSkinUtil.decodeBitmap(failPicPath);
                try {
                    ImageLoader.with(rootLayer.getContext())
                            .load(bitmap)
                            .into((ImageView) view.findViewById(R.id.status_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            View btn = view.findViewById(R.id.btn_refresh);
            String btnColor = skin.topicLoading.refreshBtnBgColor;
            if (!TextUtils.isEmpty(btnColor)) {
                try {
                    // The refresh button gets the skin colour, with 22dp converted to pixels as
                    // the last argument where the overlay background call passes -1f.
                    ChangeSkinUtil.setViewStateBackground(btn, btnColor, "", "", "", "", DensityUtil.dp2px(22.0F));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
