/*
 * Keeps the students of one group show, each with a name, uid, avatar id and ready flag, and
 * offers the operations that keep that list current. These are replace-or-add by uid, adding
 * unready users from the roster, merging an incoming list into an existing one, and a check that
 * everyone is ready. Entries are matched by uid throughout. Users from UserStatusManager become
 * entries through createItem, which also masks all-digit names of eleven characters.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.request;

import android.text.TextUtils;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;

import java.util.ArrayList;
import java.util.List;

public class GroupStudentList {

    private static int counter;
    private static List<GroupStudentItem> sharedStudents = new ArrayList<>();

    private List<GroupStudentItem> students = new ArrayList<>();
    public static class GroupStudentItem {
        public String name;
        public long uid;
        public String pid;
        /**
         * New items default to ready; createItem always sets the flag explicitly.
         */
        public boolean ready = true;


        @Override
        public String toString() {
            return "GroupStudentItem{" +
                    "name='" + name + '\'' +
                    ", uid=" + uid +
                    ", pid='" + pid + '\'' +
                    ", isReady=" + ready +
                    '}';
        }
    }

    private boolean loaded = false;
    private String submitInfo = "";
    private long groupId;

    /** The group the list belongs to. */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
    private boolean passiveSubmit;

    public void setSubmitInfo(String submitInfo) {
        this.submitInfo = submitInfo;
    }

    /** Set when the submission was made for the student as the teacher ended the show. */
    public void setPassiveSubmit(boolean passiveSubmit) {
        this.passiveSubmit = passiveSubmit;
    }

    /** Puts the item in place of the entry with the same uid (or adds it). */
    public void update(GroupStudentItem item) {
        if (item == null) {
            return;
        }
        // Only the first entry with a matching uid is replaced; any later duplicates stay.
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).uid == item.uid) {
                students.set(i, item);
                return;
            }
        }
        students.add(item);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public List<GroupStudentItem> getStudents() {
        return students;
    }

    /**
     * Unlike update, a matching entry is removed and a new ready entry is appended, so the user
     * moves to the end of the list.
     */
    public void upsertUser(UserStatusManager.UserItem user) {
        int pos = -1;
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).uid == user.uid) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            students.remove(pos);
        }
        students.add(createItem(user, true));
    }

    //当前的students是已准备好的
    public void addUnreadyUsers(ArrayList<UserStatusManager.UserItem> users) {
        // Each roster user whose uid is absent is appended as not ready; users already present
        // keep their entry and flag.
        for (UserStatusManager.UserItem user : users) {
            boolean isFound = false;
            for (GroupStudentItem student : students) {
                if (user.uid == student.uid) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                students.add(createItem(user, false));
                GroupStateManager.logger.e("data", " addNoReadyData createItem " + user.uid);
            }

        }
    }

    private GroupStudentItem createItem(UserStatusManager.UserItem user, boolean flag) {
        GroupStudentItem item = new GroupStudentItem();
        item.uid = user.uid;
        item.pid = user.avatar;
        item.name = user.nickName;
        // Example: "13812345678" takes characters 3 to 7, "12345", and replace gives "138***678";
        // replace changes every occurrence of that substring.
        if (TextUtils.isDigitsOnly(item.name) && item.name.length() == 11) {
            String begin = item.name.substring(3, 8);
            item.name = item.name.replace(begin, "***");
        }
        item.ready = flag;
        return item;
    }

    public void setStudents(List<GroupStudentItem> students) {
        this.students = students;
    }

    /**
     * Returns null for a null or empty new list, and the new list itself when the old one is
     * empty. Otherwise it updates matching old entries in place (the name always, the pid only
     * when the new one is non-empty) and returns only the unmatched new entries. Old ready flags
     * are kept. Example: old uids [1,2] and new [2,3] rename entry 2 and return [3].
     */
    public static List<GroupStudentItem> mergeStudents(List<GroupStudentItem> newStudents, List<GroupStudentItem> oldStudents) {
        if (newStudents == null || newStudents.isEmpty()) {
            return null;
        }
        List<GroupStudentItem> toMergeStudents = new ArrayList<>();
        if (!oldStudents.isEmpty()) {
            for (GroupStudentItem nItem : newStudents) {
                boolean isFound = false;
                for (GroupStudentItem oItem : oldStudents) {
                    if (nItem.uid == oItem.uid) {
                        isFound = true;
                        if (!TextUtils.isEmpty(nItem.pid)) {
                            oItem.pid = nItem.pid;
                        }
                        oItem.name = nItem.name;
                        break;
                    }
                }
                if (!isFound) {
                    toMergeStudents.add(nItem);
                }
            }
            return toMergeStudents;
        }
        return newStudents;
    }

    /**
     * Returns the first user with that id, or a new empty UserItem when none matches or the list
     * is null or empty, so the result is never null.
     */
    public static UserStatusManager.UserItem findUser(long studentId, ArrayList<UserStatusManager.UserItem> userItems) {
        UserStatusManager.UserItem item = new UserStatusManager.UserItem();
        if (userItems == null || userItems.isEmpty()) {
            return item;
        }
        for (UserStatusManager.UserItem user : userItems) {
            if (user != null && user.uid == studentId) {
                item = user;
                break;
            }
        }
        return item;
    }

    public void clearStudents(){
        // After clearing, students is null, so getStudents returns null until setStudents is
        // called; an already empty list is left in place.
        if (students != null && !students.isEmpty()) {
            students.clear();
            students = null;
        }
    }

    public static boolean containsStudent(List<GroupStudentItem> curStudents, GroupStudentItem student) {
        if (student == null || curStudents == null || curStudents.isEmpty()) {
            return false;
        }
        for (GroupStudentItem item : curStudents) {
            if (student.uid == item.uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the list has exactly size entries and each one is ready. Example: three ready
     * entries with size 4 give false.
     */
    public static boolean isAllReady(List<GroupStudentItem> items, int size){
        if (items == null) {
            return false;
        }
        if (items.size() == size) {
            for (GroupStudentItem student : items) {
                if (!student.ready) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The result is list2. It takes list1's loaded flag, its matching entries are refreshed from
     * list1, and list1's entries with new uids are appended. If either list is null, the other is
     * returned unchanged.
     */
    public static GroupStudentList mergeLists(GroupStudentList list1, GroupStudentList list2) {
        if (list1 == null) {
            return list2;
        }
        if (list2 == null) {
            return list1;
        }
        list2.loaded = list1.loaded;
        List<GroupStudentItem> mergeStudents = GroupStudentList.mergeStudents(list1.students, list2.students);
        if (mergeStudents != null && mergeStudents.size() > 0) {
            list2.getStudents().addAll(mergeStudents);
        }
        return list2;
    }
}
