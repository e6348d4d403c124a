// Stand-in for com.google.gson.reflect.TypeToken under its obfuscated name: an anonymous subclass
// captures its type argument, getType() gives it (Gson's own TypeToken accepts direct subclasses
// only).
package com.google.O00000o0.O00000o0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class O000000o_2<T> {
    private final Type type;

    protected O000000o_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("type argument missing");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
