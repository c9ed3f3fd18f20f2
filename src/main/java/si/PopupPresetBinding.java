package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ri.LayoutIds;
import ri.ViewIds;

public final class PopupPresetBinding {
  private final FrameLayout rootView;

  public final RecyclerView presetRecyclerView;

  private PopupPresetBinding(FrameLayout rootView, RecyclerView presetRecyclerView) {
    this.rootView = rootView;
    this.presetRecyclerView = presetRecyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PopupPresetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupPresetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.popupPreset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupPresetBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.presetRecyclerView;
      RecyclerView presetRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (presetRecyclerView == null) {
        break missingId;
      }

      return new PopupPresetBinding((FrameLayout) rootView, presetRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
