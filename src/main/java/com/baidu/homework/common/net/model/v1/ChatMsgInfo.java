/*
 * Holds one chat message for display. Private fields are reached through getters and setters;
 * phone has only a setter. transfer fills a new instance from a pulled message item.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * One chat message as the room's chat lists show it.
 */
public class ChatMsgInfo {
    private long uid;
    private String name;
    private String uname;
    private String avatar;
    private String content;
    private String phone;
    private int attrType;
    /**
     * Defaults to false; transfer never sets it, so only setSelf marks a message as the user's
     * own.
     */
    private boolean self;
    public long labelId;
    public String labelUrl;
    public int isQuickReply;
    public EmojiUrls emojiUrls = new EmojiUrls();
    public int iconId;
    public int packId;
    public String personalTitleUrl;
    public boolean isPrivateMsg;
    public long videoTime;

    /** A chat message from a pulled or pushed message item. */
    public static ChatMsgInfo transfer(Pullmessage.ListItem item) {
        // A null item still gives a usable object: empty fields and the default non-null
        // emojiUrls.
        ChatMsgInfo info = new ChatMsgInfo();
        if (item == null) {
            return info;
        }
        // phone, self, isQuickReply, isPrivateMsg and videoTime are not copied and keep their
        // defaults (null, false or 0).
        info.uid = item.uid;
        info.name = item.realName;
        info.uname = item.uname;
        info.avatar = item.avatar;
        info.content = item.content;
        // attrType is utype minus one: utype 1 gives 0, utype 2 gives 1, and utype 0 gives -1.
        info.attrType = item.utype - 1;
        info.labelId = item.labelId;
        info.labelUrl = item.labelUrl;
        info.iconId = item.iconId;
        info.packId = item.packId;
        info.personalTitleUrl = item.personalTitleUrl;
        // A null emojiUrls on the item keeps this object's own default instead, so this path never
        // sets the field to null.
        if (item.emojiUrls != null) {
            info.emojiUrls = item.emojiUrls;
        }
        return info;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
