/*
 * Keeps an ordered list of keyed callbacks and runs them on demand, mainly to show or dismiss
 * dialogs. Callers register entries through registerAction or addDialogAction, later fire every
 * entry whose uid matches with invokeAction (optionally removing them afterwards), and can rebind
 * callbacks by grade id or clear the list. A uid may carry a "gradeId=" suffix, which stripGradeId
 * cuts off before the uid is sent to FlowPondUtil statistics or returned from getUidByGradeId.
 */
package com.dradenor.imp.module.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.util.FlowPondUtil;
import com.dradenor.imp.util2.TextStyleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ModuleActionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept in registration order; several entries may share a uid, and all of them run on invoke.
     */
    private ArrayList<ModuleAction> actions = new ArrayList<>();

    /**
     * Bits 2 and 4 of i default j and j2 to 0; str and callback always pass through unchanged.
     */
    public static void registerAction$default(ModuleActionManager moduleActionManager, String str, long j, long j2, Function1 callback, int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{moduleActionManager, str, new Long(j), new Long(j2), callback, new Integer(i), obj}, null, changeQuickRedirect, true, 30651, new Class[]{ModuleActionManager.class, String.class, Long.TYPE, Long.TYPE, Function1.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        moduleActionManager.registerAction(str, (i & 2) != 0 ? 0L : j, (i & 4) != 0 ? 0L : j2, callback);
    }

    /**
     * Bit 2 of i defaults z to false, which keeps the entries, and bit 4 defaults the parameter to
     * null.
     */
    public static boolean invokeAction$default(ModuleActionManager moduleActionManager, String str, boolean z, ExtraActionParam extraActionParam, int i, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{moduleActionManager, str, new Byte(z ? (byte) 1 : (byte) 0), extraActionParam, new Integer(i), obj}, null, changeQuickRedirect, true, 30653, new Class[]{ModuleActionManager.class, String.class, Boolean.TYPE, ExtraActionParam.class, Integer.TYPE, Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            extraActionParam = null;
        }
        return moduleActionManager.invokeAction(str, z, extraActionParam);
    }

    /**
     * Static bridge that lets the anonymous callbacks in addDialogAction reach the private
     * reportComponent.
     */
    public static final void access$reportComponent(ModuleActionManager moduleActionManager, KeyInfo keyInfo, ComponentItem componentItem) {
        if (PatchProxy.proxy(new Object[]{moduleActionManager, keyInfo, componentItem}, null, changeQuickRedirect, true, 30661, new Class[]{ModuleActionManager.class, KeyInfo.class, ComponentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        moduleActionManager.reportComponent(keyInfo, componentItem);
    }

    private final void addAction(ModuleAction moduleAction) {
        if (PatchProxy.proxy(new Object[]{moduleAction}, this, changeQuickRedirect, false, 30649, new Class[]{ModuleAction.class}, Void.TYPE).isSupported) {
            return;
        }
        this.actions.add(moduleAction);
    }

    /**
     * j is folded into the key, while j2 becomes the entry's stored grade id. For example, uid
     * "card" with j 12 and j2 5 is stored under "cardgradeId=12" with grade id 5; with j 0 the key
     * stays "card". A null uid with a non-zero j becomes "nullgradeId=12" through string
     * concatenation.
     */
    public final void registerAction(String uid, long j, long j2, Function1<? super ExtraActionParam, Unit> action) {
        if (PatchProxy.proxy(new Object[]{uid, new Long(j), new Long(j2), action}, this, changeQuickRedirect, false, 30650, new Class[]{String.class, Long.TYPE, Long.TYPE, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(action, "action");
        if (j != 0) {
            uid = uid + "gradeId=" + j;
        }
        addAction(new ModuleAction(uid, j2, action));
    }

    /**
     * The uid must match the stored key exactly, including any "gradeId=" suffix added at
     * registration. Every match runs in list order with the same parameter, which may be null.
     */
    public final boolean invokeAction(String uid, boolean z, ExtraActionParam extraActionParam) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, new Byte(z ? (byte) 1 : (byte) 0), extraActionParam}, this, changeQuickRedirect, false, 30652, new Class[]{String.class, Boolean.TYPE, ExtraActionParam.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean z2 = false;
        // Callbacks must not add or remove actions here, because changing the list during this
        // for-each loop makes the iterator throw ConcurrentModificationException.
        for (ModuleAction moduleAction : this.actions) {
            if (Intrinsics.areEqual(uid, moduleAction.getUid())) {
                moduleAction.getAction().invoke(extraActionParam);
                z2 = true;
            }
        }
        // Logs every call, both hits and misses.
        TextStyleUtils.logError$default("invokeAction uid=" + uid + "  haveFound = " + z2, null, 2, null);
        if (!z2) {
            // Only a miss is reported, and the suffix is stripped first so the statistic carries
            // the bare component id.
            FlowPondUtil.instance.sendStatistic("HTI_018", null, "componentId", stripGradeId(uid));
        }
        // Removal runs after all callbacks, whether or not a match was found, and drops every
        // entry with this exact uid.
        if (z) {
            removeAction(uid);
        }
        return z2;
    }

    /**
     * Matches on the stored grade id (the j2 of registerAction), not on the suffix inside the uid.
     * Every matching entry gets the same callback; no match changes nothing.
     */
    public final void setActionForGradeId(long j, Function1<? super ExtraActionParam, Unit> action) {
        if (PatchProxy.proxy(new Object[]{new Long(j), action}, this, changeQuickRedirect, false, 30654, new Class[]{Long.TYPE, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(action, "action");
        for (ModuleAction moduleAction : this.actions) {
            if (moduleAction.getGradeId() == j) {
                moduleAction.setAction(action);
            }
        }
    }

    /**
     * Collects the entries whose uid differs, then refills the list in place. This keeps the same
     * ArrayList object and preserves order.
     */
    public final void removeAction(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 30655, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList arrayList = this.actions;
        Collection collection = new ArrayList();
        Iterator<ModuleAction> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                List arrayList2 = (List) collection;
                this.actions.clear();
                this.actions.addAll(arrayList2);
                return;
            }
            ModuleAction next = it.next();
            if (!Intrinsics.areEqual(((ModuleAction) next).getUid(), uid)) {
                collection.add(next);
            }
        }
    }

    public final void clearActions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30656, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.actions.clear();
    }

    /**
     * Only num 3 and num 2 register anything; null or any other value adds nothing. dialog and
     * component must be non-null, while uid, num and keyInfo may be null.
     */
    public final void addDialogAction(final String uid, final Integer num, final Dialog dialog, final KeyInfo keyInfo, final ComponentItem component) {
        if (PatchProxy.proxy(new Object[]{uid, num, dialog, keyInfo, component}, this, changeQuickRedirect, false, 30657, new Class[]{String.class, Integer.class, Dialog.class, KeyInfo.class, ComponentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(component, "component");
        // Type 3 ignores uid and keys the entry as "ACTIVITY_BACK_PRESS", so one invokeAction with
        // that key shows every dialog registered this way.
        if (num != null && num.intValue() == 3) {
            addAction(new ModuleAction("ACTIVITY_BACK_PRESS", 0L, new Function1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object invoke(Object obj) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30665, new Class[]{Object.class}, Object.class);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                    invoke((ExtraActionParam) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(ExtraActionParam extraActionParam) {
                    if (PatchProxy.proxy(new Object[]{extraActionParam}, this, changeQuickRedirect, false, 30664, new Class[]{ExtraActionParam.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Shows the dialog whatever the parameter is, then reports the component.
                    dialog.show();
                    ModuleActionManager.access$reportComponent(ModuleActionManager.this, keyInfo, component);
                }
            }, 2, null));
            return;
        }
        boolean z = false;
        if (num != null && num.intValue() == 2) {
            z = true;
        }
        if (z) {
            // Type 2 keys the entry by the given uid and lets the invoke parameter choose between
            // show and dismiss.
            addAction(new ModuleAction(uid, 0L, new Function1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object invoke(Object obj) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30663, new Class[]{Object.class}, Object.class);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                    invoke((ExtraActionParam) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(ExtraActionParam extraActionParam) {
                    if (PatchProxy.proxy(new Object[]{extraActionParam}, this, changeQuickRedirect, false, 30662, new Class[]{ExtraActionParam.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    boolean z2 = false;
                    // A null parameter or any dialog type other than 1 dismisses; only type 1
                    // shows the dialog and reports. For example, ExtraActionParam(1, "") shows it,
                    // while the no-argument ExtraActionParam (type 0) dismisses it.
                    if (extraActionParam != null && extraActionParam.getDialogType() == 1) {
                        z2 = true;
                    }
                    if (z2) {
                        dialog.show();
                        ModuleActionManager.access$reportComponent(ModuleActionManager.this, keyInfo, component);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, 2, null));
        }
    }

    /**
     * Sends HTI_017 with alternating key/value pairs, componentName and then componentId; a null
     * component uid is sent as "".
     */
    private final void reportComponent(KeyInfo keyInfo, ComponentItem componentItem) {
        if (PatchProxy.proxy(new Object[]{keyInfo, componentItem}, this, changeQuickRedirect, false, 30658, new Class[]{KeyInfo.class, ComponentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        FlowPondUtil flowPondUtil = FlowPondUtil.instance;
        String[] strArr = new String[4];
        strArr[0] = "componentName";
        strArr[1] = componentItem.getComponentName();
        strArr[2] = "componentId";
        String uid = componentItem.getUid();
        if (uid == null) {
            uid = "";
        }
        strArr[3] = uid;
        flowPondUtil.sendStatistic("HTI_017", keyInfo, strArr);
    }

    /**
     * Scans every entry and keeps the last match, so among duplicates the latest registration
     * wins; no match returns "". Any "gradeId=" suffix is removed from the returned uid.
     */
    public final String getUidByGradeId(long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 30659, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str = "";
        for (ModuleAction moduleAction : this.actions) {
            if (moduleAction.getGradeId() == j) {
                str = stripGradeId(moduleAction.getUid());
            }
        }
        TextStyleUtils.logError$default("realUid = " + str, null, 2, null);
        return str;
    }

    /**
     * Cuts at the first "gradeId=": "cardgradeId=12" gives "card", and "gradeId=3" gives "". Input
     * without the marker is returned as is, and null becomes "".
     */
    private final String stripGradeId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30660, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (str != null) {
            try {
                // Both contains and indexOf are called with ignoreCase false, so the marker must
                // match case exactly.
                if (StringsKt.contains(str, "gradeId=", false)) {
                    String substring = str.substring(0, StringsKt.indexOf(str, "gradeId=", 0, false));
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                    str = substring;
                }
            } catch (Throwable e) {
                // a failure leaves the uid unchanged
            }
        }
        return str != null ? str : "";
    }
}
