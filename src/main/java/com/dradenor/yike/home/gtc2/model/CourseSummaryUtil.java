/*
 * Turns a card's labels and titles into one summary object and builds text keys from lists of
 * course types or ids. Type keys are sorted first, so two lists with the same members in any order
 * produce the same string, which the presenter relies on when matching tabs. Each static method
 * first lets a Robust patch answer the call.
 */
package com.dradenor.yike.home.gtc2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class CourseSummaryUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String summaryText = "";
    public boolean highlighted = false;
    public int labelType = 0;
    public String summaryTitle = "";
    public String summarySubTitle = "";

    /**
     * A null card gives an all-default summary: empty text, not highlighted, labelType 0, empty
     * titles. Labels are scanned in order; a later type 0 or 1 label overwrites an earlier one,
     * while any type 2 label sets highlighted. E.g. labels [0 "A", 2, 1 "B"] give summaryText "B",
     * labelType 1, highlighted true.
     */
    public static CourseSummaryUtil buildSummary(CourseCard.CardInfo courseCard, boolean isNewLive) {
        ChangeQuickRedirect changeQuickRedirect = CourseSummaryUtil.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{courseCard, Byte.valueOf(isNewLive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36466, new Class[]{CourseCard.CardInfo.class, Boolean.TYPE}, CourseSummaryUtil.class);
        if (proxy.isSupported) {
            return (CourseSummaryUtil) proxy.result;
        }
        CourseSummaryUtil summary = new CourseSummaryUtil();
        if (courseCard != null) {
            List<CourseCard.CardInfo.CardLabel> labelList = isNewLive ? courseCard.nlLabelList : courseCard.clLabelList;
            if (labelList != null && labelList.size() > 0) {
                for (CourseCard.CardInfo.CardLabel label : labelList) {
                    if (label != null) {
                        if (label.type == 0 || label.type == 1) {
                            summary.summaryText = label.text;
                            summary.labelType = label.type;
                        }
                        if (label.type == 2) {
                            summary.highlighted = true;
                        }
                    }
                }
            }
            summary.summaryTitle = courseCard.title;
            summary.summarySubTitle = courseCard.subTitle;
        }
        return summary;
    }

    /**
     * Sorts the caller's array in place before formatting, so the caller sees its order changed;
     * [3, 1, 2] becomes "[1, 2, 3]". Null gives "", an empty array gives "[]".
     */
    public static String joinTypes(Integer[] types) {
        ChangeQuickRedirect changeQuickRedirect = CourseSummaryUtil.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{types}, null, changeQuickRedirect, true, 36467, new Class[]{Integer[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (types == null) {
            return "";
        }
        Arrays.sort(types);
        return Arrays.toString(types);
    }

    /**
     * Copies the list into an array first, so the list keeps its own order; the output format
     * matches the array overload.
     */
    public static String joinTypes(List<Integer> types) {
        ChangeQuickRedirect changeQuickRedirect = CourseSummaryUtil.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{types}, null, changeQuickRedirect, true, 36468, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (types == null) {
            return "";
        }
        Integer[] intArr = types.toArray(new Integer[0]);
        Arrays.sort(intArr);
        return Arrays.toString(intArr);
    }

    /**
     * Keeps the given order without sorting: [12, 5] formats as "[12, 5]", loses its spaces to
     * "[12,5]", then drops the brackets to "12,5". Null or empty gives "".
     */
    public static String joinIds(List<Long> ids) {
        ChangeQuickRedirect changeQuickRedirect = CourseSummaryUtil.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 36469, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (ids == null || ids.size() == 0) {
            return "";
        }
        String result = Arrays.toString(ids.toArray(new Long[0])).replaceAll(" ", "");
        return result.substring(1, result.length() - 1);
    }
}
