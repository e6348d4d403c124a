package com.dradenor.util;

/**
 * JSON text of objects: the shared {@link com.dradenor.json.JsonUtil} under this package's name.
 */
public final class JsonUtil extends com.dradenor.json.JsonUtil {
    private JsonUtil() {
    }
}
