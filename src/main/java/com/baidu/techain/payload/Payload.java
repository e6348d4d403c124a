/*
 * Holds four string values. A Payload built from Fields gets an empty string for any value that is
 * null or empty, so none of its fields is null. The no-argument constructor leaves every field
 * null.
 */
package com.baidu.techain.payload;

import android.text.TextUtils;

public class Payload {
    public String id;
    public String key;
    public String model;
    public String token;

    public static class Fields {
        public String id;
        public String key;
        public String model;
        public String token;
    }

    public Payload(Fields fields) {
        String str = "";
        this.id = (TextUtils.isEmpty(fields.id) ? str : fields.id);
        this.key = (TextUtils.isEmpty(fields.key) ? str : fields.key);
        this.model = (TextUtils.isEmpty(fields.model) ? str : fields.model);
        // The token branch reuses str, which stays the empty string unless a non-empty token
        // replaces it.
        if (!TextUtils.isEmpty(fields.token)) {
            str = fields.token;
        }
        this.token = str;
    }

    public Payload() {
    }
}
