/*
 * Holds shared page state for modules: grade text and uid, image parts, pay channels, a URL and
 * page and subject ids. It also keeps a uid-indexed registry of ComponentItems. Grade and module
 * listeners register once and are then notified synchronously, in registration order, by
 * setGradeStr and notifyModuleData. Values set before a view is built are read at build time
 * through the getters; later changes reach views only through those listeners.
 */
package com.dradenor.imp.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.ImgPartInfo;
import com.dradenor.imp.models.Info;
import com.dradenor.imp.models.NativeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty; handleGradeDialogArea only applies it to a button when non-empty.
     */
    private String gradeStr = "";
    private long pageId;
    private long subjectId;
    private ArrayList<ModuleListener> moduleListeners = new ArrayList<>();
    private ArrayList<GradeListener> gradeListeners = new ArrayList<>();
    /**
     * Keyed by uid; adding an item with an existing uid replaces the earlier one.
     */
    private HashMap<String, ComponentItem> componentItems = new HashMap<>();
    private String gradeUid = "";
    /**
     * Null until setImgPartInfo, which makes applyImgParts return URLs unchanged.
     */
    private ImgPartInfo imgPartInfo;
    private List<? extends Info.PayChannelListItem> payChannelList;
    private String subTitle = "";
    private String url = "";

    public final String getGradeStr() {
        return this.gradeStr;
    }

    /**
     * Null items and items without a uid are ignored rather than stored under a null key.
     */
    public final void addComponentItem(ComponentItem componentItem) {
        if (PatchProxy.proxy(new Object[]{componentItem}, this, changeQuickRedirect, false, 30615, new Class[]{ComponentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((componentItem != null ? componentItem.getUid() : null) != null) {
            this.componentItems.put(componentItem.getUid(), componentItem);
        }
    }

    /**
     * Returns an empty string both for an unknown uid and for an item whose name is null.
     */
    public final String getComponentName(String uid) {
        ComponentItem component;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 30616, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String name = (component = this.componentItems.get(uid)) != null ? component.getComponentName() : null;
        return name == null ? "" : name;
    }

    /**
     * Duplicates are not checked, so a listener added twice is refreshed twice.
     */
    public final void addGradeListener(GradeListener grade) {
        if (PatchProxy.proxy(new Object[]{grade}, this, changeQuickRedirect, false, 30617, new Class[]{GradeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.gradeListeners.add(grade);
    }

    /**
     * The value is stored before notifying, so a listener that calls getGradeStr during refresh
     * sees the new text.
     */
    public final void setGradeStr(String gradeStr) {
        if (!PatchProxy.proxy(new Object[]{gradeStr}, this, changeQuickRedirect, false, 30618, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.gradeStr = gradeStr;
            List<GradeListener> listeners = this.gradeListeners;
            Iterator<GradeListener> it = listeners.iterator();
            // Listeners must not register during this loop, or the ArrayList iterator throws
            // ConcurrentModificationException.
            while (it.hasNext()) {
                it.next().refreshGradeInfo(gradeStr);
            }
        }
    }

    public final void addModuleListener(ModuleListener module) {
        if (PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 30619, new Class[]{ModuleListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.moduleListeners.add(module);
    }

    /**
     * Nothing is stored; only listeners registered at this moment receive pageData.
     */
    public final void notifyModuleData(NativeData.PageData pageData) {
        if (!PatchProxy.proxy(new Object[]{pageData}, this, changeQuickRedirect, false, 30620, new Class[]{NativeData.PageData.class}, Void.TYPE).isSupported) {
            List<ModuleListener> listeners = this.moduleListeners;
            Iterator<ModuleListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().refreshModuleData(pageData);
            }
        }
    }

    public final void setGradeUid(String gradeUid) {
        if (!PatchProxy.proxy(new Object[]{gradeUid}, this, changeQuickRedirect, false, 30621, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.gradeUid = gradeUid;
        }
    }

    public final String getGradeUid() {
        return this.gradeUid;
    }

    public final void setImgPartInfo(ImgPartInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 30622, new Class[]{ImgPartInfo.class}, Void.TYPE).isSupported) {
            this.imgPartInfo = info;
        }
    }

    public final ImgPartInfo getImgPartInfo() {
        return this.imgPartInfo;
    }

    /**
     * The list reference and subtitle are stored together, so they stay paired.
     */
    public final void setPayChannels(List<? extends Info.PayChannelListItem> list, String subTitle) {
        if (!PatchProxy.proxy(new Object[]{list, subTitle}, this, changeQuickRedirect, false, 30623, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            this.payChannelList = list;
            this.subTitle = subTitle;
        }
    }

    /**
     * The cast only drops the wildcard. It returns null until setPayChannels has been called.
     */
    @SuppressWarnings("unchecked")
    public final List<Info.PayChannelListItem> getPayChannelList() {
        return (List<Info.PayChannelListItem>) this.payChannelList;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final void setUrl(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 30624, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.url = url;
        }
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Both ids start at zero until set.
     */
    public final void setIds(long pageId, long subjectId) {
        this.pageId = pageId;
        this.subjectId = subjectId;
    }

    public final long getSubjectId() {
        return this.subjectId;
    }

    public final long getPageId() {
        return this.pageId;
    }
}
