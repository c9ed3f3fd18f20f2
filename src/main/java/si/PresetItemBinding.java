package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ri.LayoutIds;
import ri.ViewIds;

public final class PresetItemBinding {
  private final FrameLayout rootView;

  public final TextView presetText;

  private PresetItemBinding(FrameLayout rootView, TextView presetText) {
    this.rootView = rootView;
    this.presetText = presetText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PresetItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PresetItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.presetItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PresetItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.presetText;
      TextView presetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (presetText == null) {
        break missingId;
      }

      return new PresetItemBinding((FrameLayout) rootView, presetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
