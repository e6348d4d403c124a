/*
 * Describes one list of chat messages. Each item carries the sender's identity and display data,
 * the text and its colour, privilege and label decorations, emoji data and, for replies, the
 * quoted message's content, chat id and author. The list and each item's emojiUrls start as
 * objects rather than null, so a reader can iterate or read them without a null check.
 */
package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages of a room, as pulled from the server or parsed from pushed signals.
 */
public class Pullmessage {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem {
        public long id;
        public long createTime;
        public long uid;
        public String uname;
        public String realName;
        public String avatar;
        public String content;
        public String colorText;
        public int type;
        public int utype;
        public int privilegeType;
        public int privilegeSubtype;
        public long hasChatColorPrivilege;
        public String nickPendantUrl;
        public long labelId;
        public String labelUrl;
        public int isVip;
        public int showSeconds;
        public String className;
        public String multiCorrectUrl;
        public String personalTitleUrl;
        public int iconId;
        public int packId;
        public EmojiUrls emojiUrls = new EmojiUrls();
        /**
         * The four reply fields describe the message being answered; none has a default, so the
         * string ones stay null when unset.
         */
        public String replyContent;
        public long replyChatId;
        public String replyuname;
        public long replyuid;
    }
}
