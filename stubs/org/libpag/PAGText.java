// Stand-in for libpag's org.libpag.PAGText (PAG renderer, native, not served): a text layer's text
// and font.
package org.libpag;

public class PAGText {
    public String text = "";
    public String fontFamily = "";
    public String fontStyle = "";
}
