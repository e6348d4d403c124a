/*
 * Models a chat server reply whose data holds one message: sender id and name, target uid,
 * content, type, creation time, avatar and user type.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import java.io.Serializable;

public class ChatResponse implements Serializable {

    public ChatMessage data = new ChatMessage();

    public static class ChatMessage implements  Serializable{
        public long status = 0;
        public long id = 0;
        public String uname = "";
        public long uid = 0;
        public long touid = 0;
        public String content = "";
        public long type = 0;
        public long createTime = 0;
        public String avatar = "";
        public long utype = 0;
    }
}
