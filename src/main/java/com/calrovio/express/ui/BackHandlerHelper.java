package com.calrovio.express.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Hands the back key down a fragment's children: a visible child that handles it wins; otherwise
 * the child back stack is popped if it has entries.
 */
public final class BackHandlerHelper {
    private BackHandlerHelper() {
    }

    /**
     * True when the back key was used inside the fragment.
     */
    public static boolean handleBackPress(Fragment fragment) {
        if (!fragment.isAdded()) {
            return false;
        }
        FragmentManager manager = fragment.getChildFragmentManager();
        List<Fragment> children = manager.getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
