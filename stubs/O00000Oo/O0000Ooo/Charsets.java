// Stand-in for kotlin.text.Charsets under its obfuscated package, with the obfuscated field name.
package O00000Oo.O0000Ooo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset O00000Oo_4 = UTF_8;

    private Charsets() {
    }
}
