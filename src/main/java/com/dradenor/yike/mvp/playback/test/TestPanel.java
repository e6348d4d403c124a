/*
 * Builds a test panel from a layout resource and lets callers append buttons, labels, check boxes,
 * text fields and text-field pairs at run time. initViews must be called first: it inflates the
 * layout, caches its child views, sets `inflated` and makes the content layout the current target.
 * Every public add method writes into currentGroup, which switchToContentLayout and
 * switchToItemGroup flip between the content layout and the item group; both switches also empty
 * the item group. The view builders check `inflated` and do nothing, or return null, before
 * initViews. removeContainer empties the container and, when it is attached, detaches it and drops
 * the reference.
 */
package com.dradenor.yike.mvp.playback.test;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every view it creates uses the activity given to the constructor as its context.
 */
public class TestPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root of the inflated layout, returned by getContainer so callers can attach it and read its
     * context; removeContainer sets it to null after detaching it.
     */
    public ViewGroup container;
    private View footerView;
    private View headerView;
    /**
     * Set only by initViews and never cleared, not even by removeContainer; the view-building
     * methods check it before touching any group.
     */
    private boolean inflated;
    private ViewGroup itemGroup;
    private LinearLayout contentLayout;
    /**
     * Target of addButton, addView, addCheckBox, addLabel, addEditText and addEditTextPair; it is
     * null until initViews runs switchToContentLayout.
     */
    private ViewGroup currentGroup;
    private LiveBaseActivity activity;
    private ArrayList<String> itemNames = new ArrayList<>();

    public TestPanel(LiveBaseActivity activity){
        this.activity = activity;
    }

    /**
     * Inflates with no parent, so the container stays detached until a caller adds getContainer()
     * to a view hierarchy. inflated is set before switchToContentLayout, so every add made after
     * this goes to the content layout.
     */
    public void initViews(final PluginViewProvider pluginViewProvider) {
        if (PatchProxy.proxy(new Object[]{pluginViewProvider}, this, changeQuickRedirect, false, 43245, new Class[]{PluginViewProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup =
                (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.include_playback_test_panel, null);
        this.container = viewGroup;
        this.contentLayout = (LinearLayout) viewGroup.findViewById(R.id.content_layout);
        this.headerView = this.container.findViewById(R.id.layout_playback_test_panel_back);
        this.footerView = this.container.findViewById(R.id.layout_playback_test_panel_exit);
        this.itemGroup = (ViewGroup) this.container.findViewById(R.id.item_group);
        this.inflated = true;
        switchToContentLayout();
    }
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Empties whatever an earlier menu left in the item group, keeps the footer and content layout
     * visible, and points later adds at the item group. It needs initViews first, since itemGroup
     * is null before that.
     */
    public void switchToItemGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.itemGroup.removeAllViews();
        this.footerView.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.currentGroup = this.itemGroup;
    }

    /**
     * Differs from switchToItemGroup only in the target: adds go back to the content layout, and
     * the item group is still emptied.
     */
    public void switchToContentLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.itemGroup.removeAllViews();
        this.footerView.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.currentGroup = this.contentLayout;
    }

    /**
     * The button always lands in the content layout, because this switches there first, which also
     * empties the item group. On tap, the switch to the item group comes before the callback,
     * which receives null, so whatever the callback adds appears in the cleared item group. A null
     * callback still causes the switch.
     */
    public void addCallbackButton(String str, final Callback<Object> callback) {
        if (PatchProxy.proxy(new Object[]{str, callback}, this, changeQuickRedirect, false, 43248, new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        switchToContentLayout();
        addButton(str, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43261, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TestPanel.this.switchToItemGroup();
                Callback callback2 = callback;
                if (callback2 != null) {
                    callback2.callback(null);
                }
            }
        });
    }

    /**
     * Adds to whichever group was selected last by switchToContentLayout or switchToItemGroup.
     */
    public void addButton(String str, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{str, onClickListener}, this, changeQuickRedirect, false, 43249, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        addButtonTo(str, onClickListener, this.currentGroup);
    }

    public void addView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43250, new Class[]{View.class}, Void.TYPE).isSupported || !this.inflated) {
            return;
        }
        // Fills the group's width and height; 48 is Gravity.TOP.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = 48;
        this.currentGroup.addView(view, layoutParams);
    }

    /**
     * Builds a fixed 150dp-wide, single-line, centred button with a 10dp top margin.
     * Size 13 is in sp.
     */
    private void addButtonTo(String str, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{str, onClickListener, viewGroup}, this, changeQuickRedirect, false, 43251, new Class[]{String.class, View.OnClickListener.class, ViewGroup.class}, Void.TYPE).isSupported || !this.inflated) {
            return;
        }
        TextView textView = new TextView(this.activity);
        textView.setText(str);
        textView.setPadding(DensityUtil.dp(10.0f), 0, 0, 0);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(onClickListener);
        textView.setBackgroundResource(R.drawable.playback_test_panel_item_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp(150.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp(10.0f);
        // 17 is Gravity.CENTER, which centres the 150dp-wide button across the group.
        layoutParams.gravity = 17;
        viewGroup.addView(textView, layoutParams);
    }

    /**
     * Returns the created CheckBox, so callers can read or set its state later, or null before
     * initViews.
     */
    public CheckBox addCheckBox(String str, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, onCheckedChangeListener}, this, changeQuickRedirect, false, 43252, new Class[]{String.class, CompoundButton.OnCheckedChangeListener.class}, CheckBox.class);
        return proxy.isSupported ? (CheckBox) proxy.result : addCheckBoxTo(str, onCheckedChangeListener, this.currentGroup);
    }

    private CheckBox addCheckBoxTo(String str, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, onCheckedChangeListener, viewGroup}, this, changeQuickRedirect, false, 43253, new Class[]{String.class, CompoundButton.OnCheckedChangeListener.class, ViewGroup.class}, CheckBox.class);
        if (proxy.isSupported) {
            return (CheckBox) proxy.result;
        }
        if (!this.inflated) {
            return null;
        }
        // The label and the box share one row; LinearLayout defaults to horizontal orientation, so
        // they sit side by side.
        LinearLayout linearLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(this.activity);
        textView.setText(str);
        textView.setSingleLine();
        textView.setBackgroundResource(R.drawable.playback_test_panel_item_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox checkBox = new CheckBox(this.activity);
        checkBox.setPadding(DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f));
        // The wrapper forwards every change to the caller's listener, which must not be null or
        // the first toggle throws.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43262, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onCheckedChangeListener.onCheckedChanged(compoundButton, z);
            }
        });
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp(10.0f);
        layoutParams.gravity = 17;
        linearLayout.addView(checkBox, layoutParams2);
        // The row is added without explicit params, so the group's default layout params apply to
        // it.
        viewGroup.addView(linearLayout);
        return checkBox;
    }

    public void addSpacer(String str) {
    }

    public void addLabel(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 43254, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        addLabelTo(str, this.currentGroup);
    }

    /**
     * Styled like the button text, but with wrap-content width and no click listener, so the label
     * is display-only.
     */
    private void addLabelTo(String str, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{str, viewGroup}, this, changeQuickRedirect, false, 43255, new Class[]{String.class, ViewGroup.class}, Void.TYPE).isSupported || !this.inflated) {
            return;
        }
        TextView textView = new TextView(this.activity);
        textView.setText(str);
        textView.setSingleLine();
        textView.setBackgroundResource(R.drawable.playback_test_panel_item_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp(10.0f);
        layoutParams.gravity = 17;
        viewGroup.addView(textView, layoutParams);
    }

    public EditText addEditText(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 43256, new Class[]{String.class}, EditText.class);
        return proxy.isSupported ? (EditText) proxy.result : addEditTextTo(str, this.currentGroup);
    }

    /**
     * Shared by addEditText and addEditTextPairTo. It returns the field it adds, or null before
     * initViews.
     */
    private EditText addEditTextTo(final String str, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, viewGroup}, this, changeQuickRedirect, false, 43257, new Class[]{String.class, ViewGroup.class}, EditText.class);
        if (proxy.isSupported) {
            return (EditText) proxy.result;
        }
        if (!this.inflated) {
            return null;
        }
        (new String[1])[0] = "";
        final EditText editText = new EditText(this.activity);
        // str is shown only as a hint, so the field starts empty.
        editText.setHint(str);
        editText.setSingleLine();
        // The flag keeps the keyboard from opening a full-screen editor, so the field stays visible
        // in landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setBackgroundResource(R.drawable.playback_test_panel_item_bg);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        editText.setTextColor(Color.parseColor("#ffffff"));
        editText.setPadding(DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f), DensityUtil.dp(10.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp(10.0f);
        layoutParams.gravity = 17;
        viewGroup.addView(editText, layoutParams);
        return editText;
    }

    public void addEditTextPair(String str, String str2, HashMap<EditText, EditText> hashMap) {
        if (PatchProxy.proxy(new Object[]{str, str2, hashMap}, this, changeQuickRedirect, false, 43258, new Class[]{String.class, String.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        addEditTextPairTo(str, str2, hashMap, this.currentGroup);
    }

    /**
     * Builds one horizontal row holding two fields made by addEditTextTo. The 10dp top margin
     * moves from the fields to the row: each field's 10dp margin is zeroed and the row gets 10dp
     * instead. hashMap must not be null. Before initViews nothing is added and the map is left
     * untouched.
     */
    public void addEditTextPairTo(String str, String str2, HashMap<EditText, EditText> hashMap, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{str, str2, hashMap, viewGroup}, this, changeQuickRedirect, false, 43259, new Class[]{String.class, String.class, HashMap.class, ViewGroup.class}, Void.TYPE).isSupported || !this.inflated) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setBackgroundResource(R.drawable.playback_test_panel_item_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp(10.0f);
        // The two fields sit side by side.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText addEditTextTo = addEditTextTo(str, linearLayout);
        EditText addEditTextTo2 = addEditTextTo(str2, linearLayout);
        // The cast holds because addEditTextTo added each field with LinearLayout.LayoutParams, a
        // MarginLayoutParams subclass.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) addEditTextTo.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) addEditTextTo2.getLayoutParams();
        marginLayoutParams.topMargin = 0;
        marginLayoutParams2.topMargin = 0;
        // Setting the params again makes the view apply the changed margin.
        addEditTextTo.setLayoutParams(marginLayoutParams);
        addEditTextTo2.setLayoutParams(marginLayoutParams2);
        // The key is the first field (hint str) and the value the second (hint str2). View does
        // not override equals, so each call adds a new entry even with the same hints.
        hashMap.put(addEditTextTo, addEditTextTo2);
        viewGroup.addView(linearLayout, layoutParams);
    }

    /**
     * removeAllViews runs whenever container is set, but the reference is cleared only when the
     * container had a parent. A detached container therefore stays set, just emptied. Afterwards
     * getContainer can return null while inflated stays true, so later adds reach the cached
     * groups but are no longer shown through the container.
     */
    public void removeContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ViewGroup viewGroup2 = this.container;
        if (viewGroup2 != null && viewGroup2.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
            this.container = null;
        }
    }
}
