/*
 * Builds and resets the flat row list for the course filter panel. buildSiftItems turns the
 * subject, type and status tag lists into a header row, one row per tag and a tail row for each
 * non-empty group, in that order. Each tag row also stores the index of its group's first tag row
 * and the group size, which the adapter uses to clear a group's selection. A tag whose id is -1
 * becomes the group's all row (types 4–6) instead of an ordinary one (types 1–3).
 * updateSpecialFlags marks every all row selected and clears every other row.
 */
package com.dradenor.yike.senior.course.sifthings.model;

import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 课程筛选条目
 */
public class CourseSiftingItem {
    /**
     * Passed to PatchProxy.proxy with a null target in both static methods; a supported result
     * makes the method return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 列表项类型：0 头部，1 学科，2 类型，3 状态，4/5/6 为id为-1的学科/类型/状态项，7 尾部
     */
    public int type;
    // 列表项Id
    public int itemId;
    // 列表项名称
    public String name;
    // 是否选中
    public boolean selected = false;
    // 选中状态起始下标索引
    public int subjectStart = -1;
    // 选中状态起始下标索引
    public int typeStart = -1;
    // 选中状态起始下标索引
    public int statusStart = -1;
    // 选中状态Item个数
    public int subjectCount;
    // 选中状态Item个数
    public int typeCount;
    // 选中状态Item个数
    public int statusCount;

    /**
     * 刷新选中状态
     * @param siftData 筛选列表数据
     */
    public static void updateSpecialFlags(List<CourseSiftingItem> siftData) {
        if (PatchProxy.proxy(new Object[]{siftData}, null, changeQuickRedirect, true, 52294, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty lists are left alone.
        if (siftData == null || siftData.size() == 0) {
            return;
        }
        for (int i = 0, size = siftData.size(); i < size; i++) {
            CourseSiftingItem item = siftData.get(i);
            // After this loop, each group's selection sits on its all row, or on no row if the
            // group has no tag with id -1.
            switch (item.type) {
                case 4:
                case 5:
                case 6:
                    item.selected = true;
                    break;
                default:
                    item.selected = false;
            }
        }

    }

    /**
     * des: 根据类型构建列表筛选数据
     *
     * @param typeList 课程筛选标签数据
     * @param subjectId 课程学科Id
     * @param type 课程类型Id
     * @param status 课程状态Id
     */
    public static List<CourseSiftingItem> buildSiftItems(MyCourseList.TagList typeList, int status, int subjectId, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeList, new Integer(status), new Integer(subjectId), new Integer(type)}, null, changeQuickRedirect, true, 52295, new Class[]{MyCourseList.TagList.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A null tag list yields an empty list, not null.
        if (typeList == null) {
            return new ArrayList<>();
        }
        List<CourseSiftingItem> list = new ArrayList<>();

        // A count stays 0 for a missing or empty group, and the later offsets use that 0 to skip
        // the group's rows.
        int subCount = 0;
        int typeCount = 0;
        int statusCount = 0;

        List<MyCourseList.TagList.SubjectListItem> subList = typeList.subjectList;
        if(subList!=null){
            subCount=subList.size();
            if (subCount > 0) {

                //属性头部
                CourseSiftingItem headSub = new CourseSiftingItem();
                headSub.type = 0;
                headSub.name = "\u5b66\u79d1";
                list.add(headSub);
                for (MyCourseList.TagList.SubjectListItem item : subList) {
                    CourseSiftingItem siftItem = new CourseSiftingItem();
                    // Id -1 marks the group's all option. It becomes a type 4 row, which the
                    // adapter shows on a full grid row.
                    if (item.typeId == -1) {
                        siftItem.type = 4;
                    } else {
                        siftItem.type = 1;
                    }
                    siftItem.itemId = item.typeId;
                    siftItem.name = item.typeName;
                    // Subjects always come first, so their rows start at 1, right after the header
                    // at 0. For example, 3 subjects fill rows 1–3 and their tail lands at 4.
                    siftItem.subjectStart = 1;
                    siftItem.subjectCount = subCount;
                    // Selection comes from the passed subject id; if no tag matches it, no subject
                    // row starts selected.
                    siftItem.selected = item.typeId == subjectId;
                    list.add(siftItem);
                }
                CourseSiftingItem siftTail = new CourseSiftingItem();
                siftTail.type = 7;
                list.add(siftTail);
            }

        }

        List<MyCourseList.TagList.CourseTypeListItem> typeList2 = typeList.typeList;
        if(typeList2!=null){
            typeCount=typeList2.size();
            if (typeCount > 0) {
                // A non-empty subject group takes subCount+2 rows (header, tags, tail), and the
                // type header adds one more. For example, 3 subjects give 3+2+1 = 6, so type rows
                // start at 6; with no subjects they start at 1.
                int s0 = subCount == 0 ? 1 : subCount + 2 + 1;
                //属性头部
                CourseSiftingItem headType = new CourseSiftingItem();
                headType.type = 0;
                headType.name = "\u7c7b\u578b";
                list.add(headType);
                for (MyCourseList.TagList.CourseTypeListItem item : typeList2) {
                    CourseSiftingItem siftItem = new CourseSiftingItem();
                    if (item.typeId == -1) {
                        siftItem.type = 5;
                    } else {
                        siftItem.type = 2;
                    }
                    siftItem.itemId = item.typeId;
                    siftItem.name = item.typeName;
                    siftItem.typeCount = typeCount;
                    siftItem.typeStart = s0;
                    siftItem.selected = item.typeId == type;
                    list.add(siftItem);
                }
                CourseSiftingItem siftTail = new CourseSiftingItem();
                siftTail.type = 7;
                list.add(siftTail);
            }

        }


        List<MyCourseList.TagList.CourseStatusListItem> statusList = typeList.statusList;
        if(statusList!=null){
            statusCount = statusList.size();
            if (statusCount > 0) {
                // Statuses use the same sum: each non-empty earlier group adds its size plus 2,
                // then 1 is added for the status header. For example, 3 subjects and 2 types give
                // 5+4+1 = 10, and 0 subjects with 2 types give 4+1 = 5.
                int s0;
                if (subCount == 0) {
                    s0 = typeCount == 0 ? 0 : typeCount + 2;
                    s0 = s0 + 1;
                } else {
                    s0 = subCount == 0 ? 0 : subCount + 2;
                    if (typeCount != 0) s0 += (typeCount + 2);
                    s0 = s0 + 1;
                }

                //属性头部
                CourseSiftingItem headStatus = new CourseSiftingItem();
                headStatus.type = 0;
                headStatus.name = "\u72b6\u6001";
                list.add(headStatus);
                for (MyCourseList.TagList.CourseStatusListItem item : statusList) {
                    CourseSiftingItem siftItem = new CourseSiftingItem();
                    // Status tags carry their id in tageId and their name in tagName, rather than
                    // in typeId and typeName.
                    if (item.tageId == -1) {
                        siftItem.type = 6;
                    } else {
                        siftItem.type = 3;
                    }
                    siftItem.itemId = item.tageId;
                    siftItem.name = item.tagName;
                    siftItem.statusCount = statusCount;
                    siftItem.statusStart = s0;
                    siftItem.selected = item.tageId == status;
                    list.add(siftItem);
                }
                CourseSiftingItem siftTail = new CourseSiftingItem();
                siftTail.type = 7;
                list.add(siftTail);

            }
        }

        return list;
    }

}
