/*
 * A ConstraintLayout module showing one TextView whose text and style come from a ComponentItem's
 * description, and whose text can later be replaced from page data matched by the component's uid.
 * initViewAndData runs first: it stores the uid, applies background and text colors, size, bold
 * weight, alignment, padding and line spacing, and installs a click listener that passes the uid
 * to ModuleActionManager. Any exception thrown while styling is caught and logged instead of
 * propagating. refreshModuleData, from ModuleListener, looks up page entries whose uid equals the
 * stored one.
 */
package com.dradenor.imp.widget;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.Description;
import com.dradenor.imp.models.NativeData;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.module.ModuleListener;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.util.DebouncedClickListener;
import com.dradenor.imp.util.ViewLayoutHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TextWidget extends ConstraintLayout implements ModuleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key that refreshModuleData matches against; it is "" until initViewAndData stores the
     * component's uid, with null also stored as "".
     */
    private String mUid;
    private TextView mTvText;

    public TextWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public TextWidget(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TextWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TextWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The uid starts as an empty string, so refreshModuleData called before initViewAndData
        // matches only entries whose uid is "".
        this.mUid = "";
        Intrinsics.checkNotNullParameter(context, "context");
        inflate(context, R.layout.imp_layout_native_text_view, this);
        View findViewById = findViewById(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_text)");
        this.mTvText = (TextView) findViewById;
    }

    public final void initViewAndData(final ComponentItem component, final ModuleActionManager actionManager) {
        Object result;
        if (PatchProxy.proxy(new Object[]{component, actionManager}, this, changeQuickRedirect, false, 31227, new Class[]{ComponentItem.class, ModuleActionManager.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(component, "component");
        Intrinsics.checkNotNullParameter(actionManager, "actionManager");
        String uid = component.getUid();
        if (uid == null) {
            uid = "";
        }
        this.mUid = uid;
        // Any Throwable from the styling block, such as Color.parseColor rejecting a malformed
        // color string, becomes a failed Result; steps already applied before it stay in effect.
        try {
            Result.Companion companion = Result.Companion;
            PropsData propsData = component.getPropsData();
            Description desc = propsData != null ? propsData.getDesc() : null;
            if (desc != null) {
                TextView textView = this.mTvText;
                textView.setText(desc.getText());
                String bgColor = desc.getBgColor();
                // Null or empty color strings are skipped, leaving the TextView's current color
                // unchanged.
                if (!(bgColor == null || bgColor.length() == 0)) {
                    textView.setBackgroundColor(Color.parseColor(desc.getBgColor()));
                }
                ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
                Integer fontSize = desc.getFontSize();
                // A missing font size falls back to 28 before scaling.
                textView.setTextSize(viewLayoutHelper.scaleToScreen(fontSize != null ? fontSize.intValue() : 28.0f));
                String color = desc.getColor();
                if (!(color == null || color.length() == 0)) {
                    textView.setTextColor(Color.parseColor(desc.getColor()));
                }
                Integer isBold = desc.isBold();
                // Only the value 1 turns on the bold style, which keeps the current typeface
                // family.
                if (isBold != null && isBold.intValue() == 1) {
                    textView.setTypeface(textView.getTypeface(), 1);
                }
                String textAlign = desc.getTextAlign();
                if (textAlign != null) {
                    // The switch compares hashCode first and then equals; a single-character
                    // string hashes to its character code, so "c", "l" and "r" reach cases 99, 108
                    // and 114. Any other value leaves gravity unchanged.
                    switch (textAlign.hashCode()) {
                        case 99:
                            if (textAlign.equals("c")) {
                                textView.setGravity(Gravity.CENTER);
                                break;
                            } else {
                                break;
                            }
                        case 108:
                            if (textAlign.equals("l")) {
                                textView.setGravity(Gravity.START);
                                break;
                            } else {
                                break;
                            }
                        case 114:
                            if (textAlign.equals("r")) {
                                textView.setGravity(Gravity.END);
                                break;
                            } else {
                                break;
                            }
                    }
                }
                // marginX pads left and right and marginY pads top and bottom; a null scaled value
                // gives 0, and fractions are dropped by the int cast.
                Float scaleToScreen = ViewLayoutHelper.INSTANCE.scaleToScreen(desc.getMarginX());
                int intValue = scaleToScreen != null ? (int) scaleToScreen.floatValue() : 0;
                Float scaleToScreen2 = ViewLayoutHelper.INSTANCE.scaleToScreen(desc.getMarginY());
                int intValue2 = scaleToScreen2 != null ? (int) scaleToScreen2.floatValue() : 0;
                textView.setPadding(intValue, intValue2, intValue, intValue2);
                Float lineHeight = desc.getLineHeight();
                float floatValue = lineHeight != null ? lineHeight.floatValue() : 1.0f;
                // Only heights above 1.0 add spacing: the extra is (lineHeight - 1) times the text
                // size, so 1.5 with a 40px text size adds 20px between lines.
                if (floatValue > 1.0f) {
                    textView.setLineSpacing((float) ((floatValue - 1.0d) * textView.getTextSize()), 1.0f);
                }
            }
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // A failure is only logged, so the method goes on to install the click listener either
        // way.
        Throwable exception = Result.exceptionOrNull_impl(result);
        if (exception != null) {
            TextStyleUtils.logError$default("\u6587\u672c\u89e3\u6790ex: " + exception, null, 2, null);
        }
        // Every click goes through DebouncedClickListener to onWidgetClick with the component and
        // action manager captured here.
        setOnClickListener(new DebouncedClickListener(view -> onWidgetClick(actionManager, component, view)));
    }

    private static final void onWidgetClick(ModuleActionManager actionManager, ComponentItem component, View view) {
        if (PatchProxy.proxy(new Object[]{actionManager, component, view}, null, changeQuickRedirect, true, 31229, new Class[]{ModuleActionManager.class, ComponentItem.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(actionManager, "$actionManager");
        Intrinsics.checkNotNullParameter(component, "$component");
        // The action is looked up by the component's uid as it is at click time; the remaining
        // parameters are left to their defaults.
        ModuleActionManager.invokeAction$default(actionManager, component.getUid(), false, null, 6, null);
    }

    @Override
    public void refreshModuleData(NativeData.PageData pageData) {
        if (PatchProxy.proxy(new Object[]{pageData}, this, changeQuickRedirect, false, 31228, new Class[]{NativeData.PageData.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(pageData, "pageData");
        TextStyleUtils.logError$default("\u6587\u5b57\u7ec4\u4ef6\uff1arefreshModuleData()", null, 2, null);
        // Entries are kept only when their uid equals mUid.
        Iterable iterable = pageData.ZybNaText;
        Intrinsics.checkNotNullExpressionValue(iterable, "pageData.ZybNaText");
        Collection arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (Intrinsics.areEqual(((NativeData.PageData.ZybNaTextItem) obj).uid, this.mUid)) {
                arrayList.add(obj);
            }
        }
        // Every matching entry is applied in order, so when several match, the last one with
        // non-empty text ends up shown.
        Iterator it2 = ((List) arrayList).iterator();
        while (it2.hasNext()) {
            NativeData.PageData.ZybNaTextItem it3 = (NativeData.PageData.ZybNaTextItem) it2.next();
            String it4 = it3.text;
            Intrinsics.checkNotNullExpressionValue(it4, "it.text");
            // Entries whose text is empty are skipped rather than clearing the label.
            if (it4.length() > 0) {
                this.mTvText.setText(it3.text);
            }
        }
    }
}
