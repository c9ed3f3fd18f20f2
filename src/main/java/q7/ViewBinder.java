package q7;

import android.view.View;

/**
 * Finds the views of a layout for the bindings in package si.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
