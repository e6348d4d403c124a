// Stand-in for com.google.gson.Gson under its obfuscated name: hands on to a real Gson. Parse
// failures come out as O000OOOo (the obfuscated JsonSyntaxException).
package com.google.O00000o0;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class O0000OOo {
    private final Gson gson;

    public O0000OOo() {
        this(new Gson());
    }

    public O0000OOo(Gson gson) {
        this.gson = gson;
    }

    /** toJson */
    public String O000000o(Object value) {
        return gson.toJson(value);
    }

    /** fromJson(String, Class) */
    public <T> T O000000o(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new O000OOOo(e);
        }
    }

    /** fromJson(String, Type) */
    public <T> T O000000o(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new O000OOOo(e);
        }
    }
}
