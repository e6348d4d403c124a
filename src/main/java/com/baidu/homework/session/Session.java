package com.baidu.homework.session;

/** The signed-in session the network layer sends along: user id and token (empty when signed out). */
public class Session {
    private String uid = "";
    private String token = "";

    public Session() {
    }

    public Session(String uid, String token) {
        setUid(uid);
        setToken(token);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public boolean isValid() {
        return !token.isEmpty();
    }

    public void clear() {
        uid = "";
        token = "";
    }
}
