/*
 * Builds a FrameLayout that shows a content area plus two overlay areas, one for clickable hot
 * areas and one for grade buttons, all inflated from one layout in the constructor. Callers add
 * overlays by calling handleHotAreaData or handleGradeDialogArea once per ComponentItem; each call
 * creates a new view, lays it out from the item's Style and attaches it to the matching container.
 * Clicks on either kind of view are routed through a DebouncedClickListener to
 * ModuleActionManager. The grade button is also registered with the ModuleManager, so grade text
 * set later through setGradeStr reaches it.
 */
package com.dradenor.imp.module;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.models.Style;
import com.dradenor.imp.module.action.ExtraActionParam;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.util.DebouncedClickListener;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.widget.view.GradeBtnView;

/**
 * 一些由热区和等级组成的功能
 */
public class AbsHotAreaModule extends FrameLayout {
    /**
     * Robust's hook field. Each method passes it to PatchProxy.proxy, and when a patch reports
     * isSupported the original body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three views come from the inflated layout. findViewById returns null for an id the
     * layout lacks, which is why both handle methods check the container before adding to it.
     */
    private FrameLayout moduleContainerView;
    private RelativeLayout hotAreaContainerView;
    private RelativeLayout gradeAreaContainerView;

    public AbsHotAreaModule(Context context) {
        this(context, null);
    }

    public AbsHotAreaModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // lookups below must run after it.
        inflate(context, R.layout.imp_component_container_layout, this);
        moduleContainerView = findViewById(R.id.imp_module_content_container_id);
        hotAreaContainerView = findViewById(R.id.imp_module_hot_area_container_id);
        gradeAreaContainerView = findViewById(R.id.imp_module_grade_area_container_id);
    }

    // Default-argument constructor: bit 2 of the mask means attrs was left out
    public AbsHotAreaModule(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final FrameLayout getModuleContainerView() {
        return this.moduleContainerView;
    }

    /**
     * This only swaps the stored reference; the view hierarchy is not changed.
     */
    public final void setModuleContainerView(FrameLayout moduleContainerView) {
        this.moduleContainerView = moduleContainerView;
    }

    /**
     * Adds one transparent, clickable View for the item on top of the content. Repeated calls
     * stack more views, and nothing here removes them.
     */
    public void handleHotAreaData(ComponentItem item, final ModuleActionManager actionManager) {
        if (PatchProxy.proxy(new Object[]{item, actionManager}, this, changeQuickRedirect, false, 30592, new Class[]{ComponentItem.class, ModuleActionManager.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = new View(getContext());
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        PropsData propsData = item.getPropsData();
        // In Kotlin's $default convention the 2028 mask marks which trailing arguments are
        // replaced by defaults, so the null desc passed here is not used.
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, view, 1, 0, 0, propsData != null ? propsData.getStyle() : null, null, 0, 0, 0, 0, false, 2028, null);
        // The lambda captures item, so a click fires the action for this item's uid.
        view.setOnClickListener(new DebouncedClickListener(clicked -> handleHotAreaData$lambda$0(actionManager, item, clicked)));
        RelativeLayout relativeLayout = this.hotAreaContainerView;
        // If the layout has no hot-area container, the view is built but never shown.
        if (relativeLayout != null) {
            relativeLayout.addView(view);
        }
    }

    private static final void handleHotAreaData$lambda$0(ModuleActionManager actionManager, ComponentItem item, View view) {
        if (!PatchProxy.proxy(new Object[]{actionManager, item, view}, null, changeQuickRedirect, true, 30594, new Class[]{ModuleActionManager.class, ComponentItem.class, View.class}, Void.TYPE).isSupported) {
            // Mask 6 defaults the boolean and extra-parameter arguments, so only the uid is really
            // passed.
            ModuleActionManager.invokeAction$default(actionManager, item.getUid(), false, null, 6, null);
        }
    }

    /**
     * Adds a GradeBtnView for the item and ties it to the ModuleManager's grade string and grade
     * uid.
     */
    public void handleGradeDialogArea(ComponentItem item, final ModuleActionManager actionManager, final ModuleManager moduleManager) {
        if (PatchProxy.proxy(new Object[]{item, actionManager, moduleManager}, this, changeQuickRedirect, false, 30593, new Class[]{ComponentItem.class, ModuleActionManager.class, ModuleManager.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = getContext();
        GradeBtnView gradeBtnView = new GradeBtnView(context, null, 0, 6, null);
        String gradeStr = moduleManager.getGradeStr();
        // The current grade string is applied only when non-empty; otherwise the button keeps its
        // own text until a later setGradeStr call.
        if (gradeStr.length() > 0) {
            gradeBtnView.setText(gradeStr);
        }
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        GradeBtnView gradeView = gradeBtnView;
        PropsData propsData = item.getPropsData();
        Style style = propsData != null ? propsData.getStyle() : null;
        PropsData propsData2 = item.getPropsData();
        // This mask, 1996, differs from 2028 in handleHotAreaData only by bit 32, so here the
        // item's desc is passed to the layout instead of defaulted.
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, gradeView, 1, 0, 0, style, propsData2 != null ? propsData2.getDesc() : null, 0, 0, 0, 0, false, 1996, null);
        // getGradeUid is read at click time, so a setGradeUid call made after this method still
        // takes effect.
        gradeView.setOnClickListener(new DebouncedClickListener(clicked -> handleGradeDialogArea$lambda$2$lambda$1(actionManager, moduleManager, clicked)));
        RelativeLayout relativeLayout = this.gradeAreaContainerView;
        if (relativeLayout != null) {
            relativeLayout.addView(gradeBtnView);
        }
        // Registration happens even when the container is missing, so the listener list can hold
        // buttons that are not on screen.
        moduleManager.addGradeListener(gradeBtnView);
    }

    private static final void handleGradeDialogArea$lambda$2$lambda$1(ModuleActionManager actionManager, ModuleManager moduleManager, View view) {
        if (!PatchProxy.proxy(new Object[]{actionManager, moduleManager, view}, null, changeQuickRedirect, true, 30595, new Class[]{ModuleActionManager.class, ModuleManager.class, View.class}, Void.TYPE).isSupported) {
            // Mask 2 defaults only the boolean argument; the ExtraActionParam is passed through.
            ModuleActionManager.invokeAction$default(actionManager, moduleManager.getGradeUid(), false, new ExtraActionParam(1L, null, 2, null), 2, null);
        }
    }
}
