// Stand-in for libpag's org.libpag.PAGFont (PAG renderer, native, not served): a registered font's
// family and style names (the family is the font file's name).
package org.libpag;

import android.content.res.AssetManager;

public class PAGFont {
    public String fontFamily = "";
    public String fontStyle = "";

    public static PAGFont RegisterFont(AssetManager manager, String fileName, int ttcIndex) {
        PAGFont font = new PAGFont();
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        font.fontFamily = dot > 0 ? name.substring(0, dot) : name;
        font.fontStyle = "Regular";
        return font;
    }
}
