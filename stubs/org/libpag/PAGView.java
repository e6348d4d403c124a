// Stand-in for libpag's org.libpag.PAGView (PAG renderer, native, not served): a view holding the
// composition it would play; it draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGComposition composition;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public void setProgress(double progress) {
    }

    public void play() {
    }

    public void stop() {
    }
}
