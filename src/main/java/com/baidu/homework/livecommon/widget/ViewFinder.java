package com.baidu.homework.livecommon.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and removes views in a view tree by a {@link ViewMatcher}, visiting the tree depth first
 * (the root included).
 */
public final class ViewFinder {

    /** Says whether a view is the one looked for. */
    public interface ViewMatcher {
        boolean instanceOf(View view);
    }

    /** Told when a view is attached to or detached from its window. */
    public interface ViewAttachListener extends View.OnAttachStateChangeListener {
    }

    /** A {@link ViewAttachListener} a view's owner hands to it. */
    public interface AttachListener extends ViewAttachListener {
    }

    /** A {@link ViewAttachListener} that sets a view up when it is attached. */
    public interface Injector extends ViewAttachListener {
    }

    /** An attach listener with empty bodies, to extend. */
    public abstract static class AttachStateAdapter implements AttachListener, Injector {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    }

    private ViewFinder() {
    }

    /** Asks the matcher about every view of the tree; returns the views it matched. */
    public static List<View> traverse(View root, ViewMatcher matcher) {
        List<View> found = new ArrayList<>();
        collect(root, matcher, found, false);
        return found;
    }

    public static List<View> findViews(View root, ViewMatcher matcher) {
        return traverse(root, matcher);
    }

    private static boolean collect(View view, ViewMatcher matcher, List<View> found, boolean firstOnly) {
        if (view == null || matcher == null) {
            return false;
        }
        if (matcher.instanceOf(view)) {
            found.add(view);
            if (firstOnly) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (collect(group.getChildAt(i), matcher, found, firstOnly) && firstOnly) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the tree the matcher matches, or null. */
    public static View find(View root, ViewMatcher matcher) {
        List<View> found = new ArrayList<>();
        collect(root, matcher, found, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public static View findView(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    public static View findChild(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    public static View findChildView(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    public static View findFirst(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    public static View findDescendant(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    public static View findViewGroup(View root, ViewMatcher matcher) {
        return find(root, matcher);
    }

    /** Removes every matching view below the root from its parent. */
    public static void removeMatchingViews(ViewGroup root, ViewMatcher matcher) {
        if (root == null || matcher == null) {
            return;
        }
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (matcher.instanceOf(child)) {
                root.removeViewAt(i);
            } else if (child instanceof ViewGroup) {
                removeMatchingViews((ViewGroup) child, matcher);
            }
        }
    }

    public static void removeMatchingChildren(ViewGroup root, ViewMatcher matcher) {
        removeMatchingViews(root, matcher);
    }

    public static void removeMatchedViews(ViewGroup root, ViewMatcher matcher) {
        removeMatchingViews(root, matcher);
    }

    public static void removeMatching(ViewGroup root, ViewMatcher matcher) {
        removeMatchingViews(root, matcher);
    }

    public static void removeView(ViewGroup root, ViewMatcher matcher) {
        removeMatchingViews(root, matcher);
    }

    public static void remove(ViewGroup root, ViewMatcher matcher) {
        removeMatchingViews(root, matcher);
    }
}
