/*
 * Declares the statistics contract a dynamic view delegates to: exposure tracking that may hand a
 * RecyclerView scroll listener back through a callback, and click handling that reports whether
 * the click was consumed. ClickData is the value passed to handleClick. It carries a uid, an
 * action type, a URL and an optional array of replacement strings, and its equals, hashCode and
 * toString treat the array by content rather than by identity.
 */
package com.dradenor.imp.home.dynamic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;

/**
 * HTotalContainer creates its implementation, a DynamicStatisticsPresenter, inside renderView and
 * forwards trackViewExpose to it.
 */
public interface DynamicStatistic {

    /**
     * 曝光统计
     *
     * @param callback 接收用于曝光统计的滚动监听
     */
    void trackViewExpose(ViewGroup viewGroup, Function1<? super RecyclerView.OnScrollListener, Unit> callback);

    /**
     * 客户端点击
     *
     * @param clickData clickData
     * @return 是否已响应点击
     */
    boolean handleClick(ClickData clickData);

    /**
     * Every field is final and only replaceArray has a getter, so the other three values are
     * visible only through equals, hashCode and toString.
     */
    final class ClickData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Integer uid;
        private final Integer actionType;
        private final String url;
        /**
         * May be null, and the defaults leave it null, while uid and actionType default to 0 and
         * url to the empty string.
         */
        private final String[] replaceArray;

        /**
         * @param uid           运营唯一标示
         * @param actionType    点击操作
         * @param url           跳转url
         * @param replaceArray  要替换的数据
         */
        public ClickData(Integer uid, Integer actionType, String url, String[] replaceArray) {
            this.uid = uid;
            this.actionType = actionType;
            this.url = url;
            this.replaceArray = replaceArray;
        }

        /**
         * Each set bit in mask swaps in a default: bit 1 gives uid 0, bit 2 gives actionType 0,
         * bit 4 gives url "" and bit 8 gives a null replaceArray.
         */
        public /* synthetic */ ClickData(Integer uid, Integer actionType, String url, String[] replaceArray, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? Integer.valueOf(0) : uid, (mask & 2) != 0 ? Integer.valueOf(0) : actionType, (mask & 4) != 0 ? "" : url, (mask & 8) != 0 ? null : replaceArray);
        }

        /**
         * Returns the stored array reference, so a caller that changes its elements also changes
         * what equals and hashCode see.
         */
        public final String[] getReplaceArray() {
            return this.replaceArray;
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30184, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("ClickData(uid=");
            sb.append(this.uid);
            sb.append(", actionType=");
            sb.append(this.actionType);
            sb.append(", url=");
            sb.append(this.url);
            sb.append(", replaceArray=");
            String[] strArr = this.replaceArray;
            // A null array prints as null; otherwise the elements are printed, e.g. [a, b].
            sb.append(strArr == null ? null : Arrays.toString(strArr));
            sb.append(')');
            return sb.toString();
        }

        public ClickData() {
            // Mask 15 = 1|2|4|8 sets all four defaults.
            this(null, null, null, null, 15, null);
        }

        public boolean equals(Object obj) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30185, new Class[]{Object.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ClickData)) {
                return false;
            }
            ClickData clickData = (ClickData) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so Integer
            // values compare by value.
            if (!Intrinsics.areEqual(this.uid, clickData.uid) || !Intrinsics.areEqual(this.actionType, clickData.actionType) || !Intrinsics.areEqual(this.url, clickData.url)) {
                return false;
            }
            // The arrays match when both are null, or when both hold equal elements in the same
            // order; one null and one non-null never match.
            if (this.replaceArray != null) {
                String[] strArr = clickData.replaceArray;
                if (strArr == null) {
                    return false;
                }
                if (!Arrays.equals(this.replaceArray, strArr)) {
                    return false;
                }
            } else if (clickData.replaceArray != null) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30186, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            Integer num = this.uid;
            // Each part is combined with factor 31, and null maps to 0. The no-argument instance
            // has Integer 0, "" and a null array, which all hash to 0, so its result is 0.
            // Arrays.hashCode hashes by content, which agrees with the Arrays.equals used in
            // equals.
            int hashCode = (((num == null ? 0 : num.hashCode()) * 31) + (this.actionType == null ? 0 : this.actionType.hashCode())) * 31;
            String str = this.url;
            int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
            String[] strArr = this.replaceArray;
            return hashCode2 + (strArr != null ? Arrays.hashCode(strArr) : 0);
        }
    }

}
