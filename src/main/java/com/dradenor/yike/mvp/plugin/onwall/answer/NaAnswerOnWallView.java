/*
 * Shows students' answers on a wall inside a live-class container, driven by the host through
 * onOperate. LOAD creates the root FrameLayout and hands it to the listener, and DESTROY notifies
 * the listener and drops references. UPDATE reads an AnswerOnWallData from the LiveSignal stored
 * under "Answer_on_wall" and dispatches on its action: a start fills a RecyclerView grid with one
 * six-answer page of the answer map, a page change swaps that page, a selection overlays an
 * enlarged view with avatar, name and either text or a loaded picture, and a rotate action turns
 * that picture. The answer map, the adapter, the enlarged view and the last applied angle are
 * state shared across these actions, so a start only works after LOAD and rotation depends on the
 * selection state.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer;

import kotlin.collections.CollectionsKt;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.DebugMenu;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.baidu.homework.livecommon.widget.SizeChangeFrameLayout;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.onwall.AnswerItem;
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallData;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method first calls PatchProxy.proxy with its own number, and when isSupported is true it
 * returns without running its own body.
 */
public final class NaAnswerOnWallView extends AbsLifeCycleContainerView {

    /* Receives the loaded answer picture and shows it with the item's current rotation. */
    public static final class AnswerBitmapTarget extends SimpleTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final NaAnswerOnWallView view;
        private final AnswerItem answerItem;

        public AnswerBitmapTarget(NaAnswerOnWallView view, AnswerItem answerItem) {
            this.view = view;
            this.answerItem = answerItem;
        }

        @Override
        public void onResourceReady(Object obj, Transition transition) {
            if (PatchProxy.proxy(new Object[]{obj, transition}, this, changeQuickRedirect, false, 45276, new Class[]{Object.class, Transition.class}, Void.TYPE).isSupported) {
                return;
            }
            onResourceReady((Bitmap) obj, (Transition<? super Bitmap>) transition);
        }

        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (PatchProxy.proxy(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 45275, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
                return;
            }
            // The freshly decoded bitmap is unrotated and onWallSelected reset lastRotate to 0, so
            // rotateBitmap turns it by the item's whole stored angle before showing it.
            NaAnswerOnWallView.applyRotation(view, answerItem.getRotate(), bitmap);
        }
    }

    /**
     * Created in onWallStart and null until the first start, so before then page changes and
     * rotate updates leave the grid untouched.
     */
    private AnswerOnWallAdapter adapter;
    /**
     * Answers keyed by the same id that actions pass as the student uid; the map's iteration order
     * is the grid order used to cut pages.
     */
    private LinkedHashMap<Long, AnswerItem> answerData = new LinkedHashMap<>();
    private ImageView answerImage;
    private TextView answerText;
    private SizeChangeFrameLayout container;
    private RoundRecyclingImageView avatarView;
    private View contentView;
    private FrameLayout imageContainer;
    /**
     * Angle already applied to the bitmap currently in answerImage; rotateBitmap rotates only by
     * the difference from it.
     */
    private float lastRotate;
    private TextView nameText;
    private RecyclerView recyclerView;
    private FrameLayout rootView;
    /**
     * Enlarged single-answer overlay; null means the next selection must inflate it.
     */
    private View selectedView;

    public NaAnswerOnWallView(ContainerParams containerParams) {
        super(containerParams);
        // The container is marked ACTIVE at construction, before any LOAD or UPDATE arrives.
        updateContainerStatus(ContainerStatus.ACTIVE);
    }

    private final void createContentView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45265, new Class[0], Void.TYPE).isSupported) {
            // A new content tree is inflated on every call, so each start replaces the
            // recyclerView and container fields with fresh views.
            View inflate = View.inflate(containerContext.activity, 2131559410, null);
            this.recyclerView = inflate.findViewById(2131362009);
            this.container = inflate.findViewById(2131365326);
            // When either switch is on, a text label is added at the bottom of the container
            // (gravity 80 is Gravity.BOTTOM).
            if (CpuThreadConfig.isEnabled("native_on_wall") || LiveContext.isFeatureEnabled()) {
                TextView textView = new TextView(containerContext.activity);
                textView.setText("Native拍照主观卡答案上墙");
                textView.setTextColor(containerContext.activity.getResources().getColor(2131100424));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = 80;
                textView.setLayoutParams(layoutParams);
                SizeChangeFrameLayout frameLayout = this.container;
                frameLayout.addView(textView);
            }
            this.contentView = inflate;
        }
    }

    private final void onWallStart(LinkedHashMap<Long, AnswerItem> linkedHashMap, int i, LiveSignal liveSignal) {
        if (!PatchProxy.proxy(new Object[]{linkedHashMap, new Integer(i), liveSignal}, this, changeQuickRedirect, false, 45266, new Class[]{LinkedHashMap.class, Integer.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            // rootView exists only after a LOAD operation, and contentView and recyclerView only
            // after createContentView; without them the start is logged and dropped, and the
            // signal is not traced as consumed.
            if (this.rootView == null || this.contentView == null || this.recyclerView == null) {
                logDebug("NaAnswerOnWallView onWallStart rootView = " + this.rootView + " contentView = " + this.contentView + " , recyclerView = " + this.recyclerView);
                return;
            }
            this.answerData = linkedHashMap;
            this.adapter = new AnswerOnWallAdapter(containerContext.activity);
            // The previous wall's content and enlarged view are dropped before the new content is shown.
            this.selectedView = null;
            FrameLayout frameLayout = this.rootView;
            if (frameLayout != null) {
                // Clearing the root first leaves only the newly inflated content attached.
                frameLayout.removeAllViews();
                frameLayout.addView(this.contentView);
            }
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setAdapter(this.adapter);
                recyclerView.addItemDecoration(new AnswerOnWallAdapter.SixItemDecoration((int) DebugMenu.dpToPx(10)));
            }
            Collection<AnswerItem> values = linkedHashMap.values();
            List<AnswerItem> list = CollectionsKt.toList(values);
            // Six answers per page; pages start at 1.
            int i2 = (i - 1) * 6;
            // i3 starts as the page's inclusive last index and becomes an exclusive end clamped to
            // the list size. With 14 answers on page 3: start 12, i3 17, and since 13 <= 17 the
            // end becomes 14, so subList(12, 14) shows two answers. With 14 answers on page 1, 13
            // > 5, so the end is 6.
            int i3 = (i * 6) - 1;
            if (list.size() - 1 <= i3) {
                i3 = list.size();
            } else {
                i3++;
            }
            AnswerOnWallAdapter answerOnWallAdapter = this.adapter;
            // A page of 0 or less, or one past the last answer, leaves the new adapter empty but
            // still traces the signal as consumed.
            if (i2 >= 0 && i2 < list.size()) {
                answerOnWallAdapter.setItems(list.subList(i2, i3));
            }
            SignalTraceCollector.traceNaConsumed(liveSignal);
        }
    }

    private final void onWallSelected(long j, LiveSignal liveSignal) {
        if (!PatchProxy.proxy(new Object[]{new Long(j), liveSignal}, this, changeQuickRedirect, false, 45267, new Class[]{Long.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            // A new selection shows an unrotated image, so the applied angle counts from 0 again.
            this.lastRotate = 0.0f;
            // The overlay is inflated and added once, then reused; only onWallUnselected,
            // onWallStart and onRelease clear it.
            if (this.selectedView == null) {
                logDebug("NaAnswerOnWallView onWallSelected 初始化 selectedView");
                View inflate = View.inflate(containerContext.activity, 2131559408, null);
                this.avatarView = inflate.findViewById(2131362041);
                this.nameText = inflate.findViewById(2131365736);
                this.answerText = inflate.findViewById(2131362577);
                this.answerImage = inflate.findViewById(2131362008);
                this.imageContainer = inflate.findViewById(2131363556);
                if (CpuThreadConfig.isEnabled("native_on_wall") || LiveContext.isFeatureEnabled()) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(2131362086);
                    TextView textView = new TextView(containerContext.activity);
                    textView.setText("Native拍照主观卡放大上墙");
                    textView.setTextColor(containerContext.activity.getResources().getColor(2131100424));
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftToLeft = 0;
                    layoutParams.bottomToBottom = 0;
                    textView.setLayoutParams(layoutParams);
                    constraintLayout.addView(textView);
                }
                this.selectedView = inflate;
                SizeChangeFrameLayout frameLayout = this.container;
                if (frameLayout != null) {
                    frameLayout.addView(inflate);
                }
            }
            // An id that is not in the map leaves the overlay showing what it held before, and the
            // signal is not traced.
            AnswerItem answerItem = this.answerData.get(Long.valueOf(j));
            if (answerItem != null) {
                RoundRecyclingImageView roundRecyclingImageView = this.avatarView;
                if (roundRecyclingImageView != null) {
                    roundRecyclingImageView.bind(answerItem.getAvatar(), 2131235187, 2131235187);
                }
                TextView textView2 = this.nameText;
                if (textView2 != null) {
                    textView2.setText(answerItem.getStudentName());
                }
                // When isPicture() is 1, getAnswer() is loaded as an image source; any other value
                // shows it as text. The image goes through AnswerBitmapTarget instead of straight
                // into the ImageView so the item's stored rotation is applied when it arrives.
                if (answerItem.isPicture() == 1) {
                    ImageView imageView = this.answerImage;
                    ImageLoader.with(imageView).asBitmap().load(answerItem.getAnswer()).into(new AnswerBitmapTarget(this, answerItem));
                    FrameLayout frameLayout2 = this.imageContainer;
                    if (frameLayout2 != null) {
                        frameLayout2.setVisibility(View.VISIBLE);
                    }
                    TextView textView3 = this.answerText;
                    if (textView3 != null) {
                        textView3.setVisibility(View.GONE);
                    }
                } else {
                    TextView textView4 = this.answerText;
                    if (textView4 != null) {
                        textView4.setText(answerItem.getAnswer());
                        textView4.setVisibility(View.VISIBLE);
                    }
                    FrameLayout frameLayout3 = this.imageContainer;
                    if (frameLayout3 != null) {
                        frameLayout3.setVisibility(View.GONE);
                    }
                }
                // liveSignal is null when onWallSelectedRotate calls this only to build the
                // overlay, so just the outer action's signal gets traced.
                if (liveSignal != null) {
                    SignalTraceCollector.traceNaConsumed(liveSignal);
                }
            }
        }
    }

    private final void onWallPageChange(int i, LiveSignal liveSignal) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), liveSignal}, this, changeQuickRedirect, false, 45268, new Class[]{Integer.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            // Same page arithmetic as onWallStart, with size reused as the exclusive end. With 14
            // answers on page 2: start 6, i3 11, and since 11 < 13 the end becomes 12, so answers
            // 6 to 11 are shown. Out-of-range pages change nothing and leave the signal untraced.
            int i2 = (i - 1) * 6;
            int i3 = (i * 6) - 1;
            int size = this.answerData.size();
            if (i2 >= 0 && i2 < size) {
                if (i3 < size - 1) {
                    size = i3 + 1;
                }
                Collection<AnswerItem> values = this.answerData.values();
                List<AnswerItem> subList = CollectionsKt.toList(values).subList(i2, size);
                AnswerOnWallAdapter answerOnWallAdapter = this.adapter;
                if (answerOnWallAdapter != null) {
                    answerOnWallAdapter.setItems(subList);
                }
                // The signal is traced only once a start has created the adapter.
                if (this.adapter != null) {
                    SignalTraceCollector.traceNaConsumed(liveSignal);
                }
            }
        }
    }

    private final void onWallUnselected(LiveSignal liveSignal) {
        if (!PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 45269, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            // Detaching and nulling the overlay makes the next selection inflate a fresh one.
            ViewPaddingUtils.removeFromParent(this.selectedView);
            this.selectedView = null;
            SignalTraceCollector.traceNaConsumed(liveSignal);
        }
    }

    private final void onWallSelectedRotate(long j, String str, LiveSignal liveSignal) {
        if (!PatchProxy.proxy(new Object[]{new Long(j), str, liveSignal}, this, changeQuickRedirect, false, 45270, new Class[]{Long.TYPE, String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            // With no overlay, rotation first builds it through onWallSelected, which resets
            // lastRotate and starts a picture load whose callback applies the angle stored below.
            if (this.selectedView == null) {
                onWallSelected(j, null);
            }
            Drawable drawable = null;
            Drawable drawable2 = null;
            Bitmap bitmap = null;
            // Only a BitmapDrawable already in answerImage can be rotated here; otherwise the
            // angle is only stored and the signal is not traced.
            ImageView imageView = this.answerImage;
            if (imageView != null) {
                drawable2 = imageView.getDrawable();
            }
            if (drawable2 instanceof BitmapDrawable) {
                drawable = drawable2;
            }
            if (drawable != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            logDebug("NaAnswerOnWallView onWallSelected bitmap width " + (bitmap != null ? Integer.valueOf(bitmap.getWidth()) : null) + " , height = " + (bitmap != null ? Integer.valueOf(bitmap.getHeight()) : null) + ' ');
            if (bitmap != null) {
                rotateBitmap(str, bitmap);
                SignalTraceCollector.traceNaConsumed(liveSignal);
            }
            // Storing the angle on the item lets a later load through AnswerBitmapTarget apply it
            // again.
            AnswerItem answerItem = this.answerData.get(Long.valueOf(j));
            if (answerItem != null) {
                answerItem.setRotate(str);
            }
            AnswerOnWallAdapter answerOnWallAdapter = this.adapter;
            if (answerOnWallAdapter != null) {
                int i = 0;
                // Only the first grid item with this uid is updated and redrawn, and then the
                // method returns.
                for (Object t : answerOnWallAdapter.getItems()) {
                    int i2 = i + 1;
                    AnswerItem t2 = (AnswerItem) t;
                    if (t2.getStudentUid() == j) {
                        t2.setRotate(str);
                        answerOnWallAdapter.notifyItemChanged(i);
                        return;
                    }
                    i = i2;
                }
            }
        }
    }

    private final void rotateBitmap(String str, Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{str, bitmap}, this, changeQuickRedirect, false, 45273, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
            // The angle is the string without its last three characters; rotate only by the change since the last call.
            float parseFloat = Float.parseFloat(str.subSequence(0, str.length() - 3).toString());
            // The source bitmap already carries lastRotate, so going from 90 to 180 rotates it by
            // 90 more, and going back to 0 rotates it by -90. A string shorter than three
            // characters makes subSequence throw, and a non-numeric rest makes parseFloat throw.
            float f = parseFloat - this.lastRotate;
            this.lastRotate = parseFloat;
            Matrix matrix = new Matrix();
            matrix.postRotate(f);
            // createBitmap with the matrix returns a new filtered bitmap sized to the rotated
            // bounds, which then replaces the shown image.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ImageView imageView = this.answerImage;
            if (imageView != null) {
                imageView.setImageBitmap(createBitmap);
            }
        }
    }

    /**
     * Static bridge that AnswerBitmapTarget uses to reach the private rotateBitmap.
     */
    public static final void applyRotation(NaAnswerOnWallView naAnswerOnWallView, String str, Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{naAnswerOnWallView, str, bitmap}, null, changeQuickRedirect, true, 45274, new Class[]{NaAnswerOnWallView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
            naAnswerOnWallView.rotateBitmap(str, bitmap);
        }
    }

    @Override // com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
    public void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45271, new Class[0], Void.TYPE).isSupported) {
            // Only these references are dropped; adapter, recyclerView and the overlay's child
            // views stay assigned, and a later start logs and returns until LOAD creates a new
            // root.
            this.rootView = null;
            this.contentView = null;
            this.selectedView = null;
            this.answerData.clear();
        }
    }

    @Override // com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
    public void onReport(String str, String str2) {
    }

    @Override // com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
    public void onOperate(ContainerOperate containerOperate, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{containerOperate, jSONObject}, this, changeQuickRedirect, false, 45272, new Class[]{ContainerOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
            boolean z = true;
            switch (containerOperate) {
                case UPDATE:
                    LiveSignal liveSignal = null;
                    // The signal travels in the JSON under "Answer_on_wall", and the payload is
                    // read again from the signal's ext under the same key; a missing or
                    // wrong-typed value at either step ends the update with only a log.
                    Object opt = jSONObject != null ? jSONObject.opt("Answer_on_wall") : null;
                    if (opt instanceof LiveSignal) {
                        liveSignal = (LiveSignal) opt;
                    }
                    Object ext = liveSignal == null ? null : liveSignal.getExt("Answer_on_wall", null);
                    AnswerOnWallData answerOnWallData = ext instanceof AnswerOnWallData ? (AnswerOnWallData) ext : null;
                    logDebug("onLifeCycleChange UPDATE answerOnWallData = " + answerOnWallData);
                    if (answerOnWallData != null) {
                        String action = answerOnWallData.getAction();
                        switch (action) {
                            case "Answer_selected":
                                onWallSelected(answerOnWallData.getStudentUid(), liveSignal);
                                return;
                            case "Answer_on_wall_start":
                                LinkedHashMap<Long, AnswerItem> answerMap = answerOnWallData.getAnswerMap();
                                // A null or empty answer map makes the start do nothing, so no
                                // content is inflated and the current wall stays as it is.
                                if (!(answerMap == null || answerMap.isEmpty())) {
                                    z = false;
                                }
                                if (z) {
                                    return;
                                }
                                createContentView();
                                LinkedHashMap<Long, AnswerItem> answerMap2 = answerOnWallData.getAnswerMap();
                                onWallStart(answerMap2, answerOnWallData.getAnswer_current_page(), liveSignal);
                                return;
                            case "Answer_unselected":
                                onWallUnselected(liveSignal);
                                return;
                            case "Answer_page_change":
                                onWallPageChange(answerOnWallData.getAnswer_current_page(), liveSignal);
                                return;
                            case "Answer_selected_rotate":
                                onWallSelectedRotate(answerOnWallData.getStudentUid(), answerOnWallData.getRotate(), liveSignal);
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                case LOAD:
                    // The root is created once and reused on later LOADs, and is handed to the
                    // listener each time; it is created even when no listener is set.
                    if (this.rootView == null) {
                        this.rootView = new FrameLayout(containerContext.activity);
                    }
                    ContainerViewListener containerViewListener = containerContext.listener;
                    if (containerViewListener == null) {
                        return;
                    }
                    containerViewListener.onViewCreated(this.rootView);
                    return;
                case DESTROY:
                    ContainerViewListener containerViewListener2 = containerContext.listener;
                    if (containerViewListener2 != null) {
                        containerViewListener2.onDestroyed();
                    }
                    // The listener hears onDestroyed before the references are cleared.
                    onRelease();
                    return;
                default:
                    // Any other operation is only logged.
                    logDebug("onLifeCycleChange operate = " + containerOperate.getOperate());
                    return;
            }
        }
    }
}
