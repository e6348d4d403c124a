/*
 * Declares one method through which a component receives HImpInfo data to render.
 */
package com.dradenor.imp.home.dynamic.component;

import com.dradenor.imp.models.HImpInfo;

public interface InfoRenderer {
    void renderView(HImpInfo hImpInfo);
}
