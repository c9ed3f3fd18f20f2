/*
 * Holds typed references to a popup menu layout: a LinearLayout root with share, rename and delete
 * TextViews. inflate builds the layout and passes it to bind. bind looks up each view under that
 * root and throws as soon as one is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ri.LayoutIds;
import ri.ViewIds;

public final class PopupMenuBinding {
  private final LinearLayout rootView;

  public final TextView shareButton;

  public final TextView renameButton;

  public final TextView deleteButton;

  private PopupMenuBinding(LinearLayout rootView, TextView shareButton, TextView renameButton,
      TextView deleteButton) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.renameButton = renameButton;
    this.deleteButton = deleteButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupMenuBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so layout params on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  public static PopupMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root only when asked, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.popupMenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupMenuBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id names the first missing view.
    missingId: {
      id = ViewIds.shareButton;
      TextView shareButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.renameButton;
      TextView renameButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = ViewIds.deleteButton;
      TextView deleteButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout; any other root type throws ClassCastException.
      return new PopupMenuBinding((LinearLayout) rootView, shareButton, renameButton,
          deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error gives the missing view's resource name, not its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
