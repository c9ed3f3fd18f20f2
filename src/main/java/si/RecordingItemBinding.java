package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ri.LayoutIds;
import ri.ViewIds;

public final class RecordingItemBinding {
  private final LinearLayout rootView;

  public final ImageView checkIcon;

  public final ImageView playIcon;

  public final CircularProgressBar progressBar;

  public final TextView menuButton;

  public final TextView nameText;

  public final TextView detailsText;

  private RecordingItemBinding(LinearLayout rootView, ImageView checkIcon, ImageView playIcon,
      CircularProgressBar progressBar, TextView menuButton, TextView nameText,
      TextView detailsText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.playIcon = playIcon;
    this.progressBar = progressBar;
    this.menuButton = menuButton;
    this.nameText = nameText;
    this.detailsText = detailsText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecordingItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecordingItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recordingItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordingItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.checkIcon;
      ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = ViewIds.playIcon;
      ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      CircularProgressBar progressBar =
          (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.menuButton;
      TextView menuButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.detailsText;
      TextView detailsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      return new RecordingItemBinding((LinearLayout) rootView, checkIcon, playIcon, progressBar,
          menuButton, nameText, detailsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
