package com.syronix.design.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the design library's tab pages; a page may turn off the tab icon animation.
 */
public abstract class CompatTitleFragment extends Fragment {
    /** Whether the home tab bar animates its icon when this page is selected. */
    public boolean enableTabAnim = true;
}
