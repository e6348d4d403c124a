// Stand-in for libpag's org.libpag.PAGFile (PAG renderer, native, not served): the PAG format is
// not decoded here, so a loaded file has no text or image layers and callers skip filling them.
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile extends PAGComposition {
    private PAGFile() {
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        return new PAGFile();
    }

    public int numTexts() {
        return 0;
    }

    public int numImages() {
        return 0;
    }

    /** The text of a layer; there are none. */
    public PAGText getTextData(int index) {
        return null;
    }

    public void replaceText(int index, PAGText text) {
    }

    public void replaceImage(int index, PAGImage image) {
    }
}
