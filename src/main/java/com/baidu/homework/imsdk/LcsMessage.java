package com.baidu.homework.imsdk;

/**
 * One message of the long connection: its sign number, body, and whether it came over the long
 * connection (or a short poll).
 */
public class LcsMessage {
    public int sign_no;
    public String data;
    public long msgId;
    public boolean isFromLcs;

    public LcsMessage() {
    }

    public LcsMessage(int signNo, String data, boolean fromLcs) {
        this.sign_no = signNo;
        this.data = data;
        this.isFromLcs = fromLcs;
    }
}
