/*
 * Builds a native container FrameLayout from a ComponentItem whose children are rendered into it.
 * getComponentWidget styles this view from the container's props, then walks the children and
 * handles two component names. Children of the first name are turned into picture modules inside
 * the linear container. Children of the second name become DanMu widgets that are handed to a
 * caller callback and then added to the overlay container. Each handled child is also registered
 * with the ModuleManager; children with other names are skipped and not registered.
 */
package com.dradenor.imp.module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.R;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.models.Style;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.module.adx.ComponentFactory;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.widget.DanMuWidget;

import java.util.Collection;

public final class NaContainerModule extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout llContainer;
    private RelativeLayout danmuContainer;

    public NaContainerModule(Context context) {
        this(context, null);
    }

    public NaContainerModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.imp_component_na_container_layout, this);
        // These casts throw ClassCastException if the layout's views under these ids are of other
        // types.
        View findViewById = findViewById(R.id.imp_container_danmu);
        this.danmuContainer = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.imp_container);
        this.llContainer = (LinearLayout) findViewById2;
    }

    // Default-argument constructor: bit 2 of the mask means attrs was left out
    public NaContainerModule(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * Returns this module, filled with the container's children, or null when there are no
     * children. Children are added, not replaced, so calling it twice duplicates them.
     */
    public final NaContainerModule getComponentWidget(Context context, ModuleActionManager actionManager, ModuleManager moduleManager, ComponentItem container, KeyInfo keyInfo, Function1<? super DanMuWidget, Unit> danMuViewCreate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, actionManager, moduleManager, container, keyInfo, danMuViewCreate}, this, changeQuickRedirect, false, 30625, new Class[]{Context.class, ModuleActionManager.class, ModuleManager.class, ComponentItem.class, KeyInfo.class, Function1.class}, NaContainerModule.class);
        if (proxy.isSupported) {
            return (NaContainerModule) proxy.result;
        }
        Collection componentList = container.getComponentList();
        // Null and empty lists both yield null, before any styling is applied.
        if (componentList == null || componentList.isEmpty()) {
            return null;
        }
        NaContainerModule module = this;
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        View view = module;
        PropsData propsData = container.getPropsData();
        Style style = propsData != null ? propsData.getStyle() : null;
        PropsData propsData2 = container.getPropsData();
        // Uses the same 1996 mask as the grade button, so the container's desc is passed to the
        // layout along with its style.
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, view, 2, 0, 0, style, propsData2 != null ? propsData2.getDesc() : null, 0, 0, 0, 0, false, 1996, null);
        for (ComponentItem child : container.getComponentList()) {
            String componentName = child.getComponentName();
            // Only children whose name matches a branch are registered, so getComponentName can
            // later resolve just those uids.
            if (Intrinsics.areEqual(componentName, "")) {
                moduleManager.addComponentItem(child);
                // The picture module is created with llContainer as its parent, so it stacks
                // inside the linear container rather than the overlay.
                ComponentFactory.createPictureModule$default(ComponentFactory.INSTANCE, context, actionManager, moduleManager, this.llContainer, keyInfo, child, 2, false, 128, null);
            } else if (Intrinsics.areEqual(componentName, "")) {
                moduleManager.addComponentItem(child);
                DanMuWidget danMuWidget = ComponentFactory.INSTANCE.createDanMuWidget(context, child);
                // The callback runs before addView, so the caller sees the widget while it has no
                // parent yet.
                danMuViewCreate.invoke(danMuWidget);
                this.danmuContainer.addView(danMuWidget);
            }
        }
        // The cast is redundant; this same instance is returned so it can be used as a fluent
        // result.
        return (NaContainerModule) module;
    }
}
