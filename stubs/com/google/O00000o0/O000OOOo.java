// Stand-in for com.google.gson.JsonSyntaxException under its obfuscated name; it is a
// JsonParseException.
package com.google.O00000o0;

import com.google.gson.JsonParseException;

public class O000OOOo extends JsonParseException {
    public O000OOOo(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
