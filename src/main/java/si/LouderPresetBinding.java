package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ri.LayoutIds;
import ri.ViewIds;

public final class LouderPresetBinding {
  private final FrameLayout rootView;

  public final TextView backButton;

  public final SeekBar band1SeekBar;

  public final SeekBar band2SeekBar;

  public final SeekBar band3SeekBar;

  public final SeekBar band4SeekBar;

  public final SeekBar band5SeekBar;

  public final LinearLayout equalizerContainer;

  public final TextView errorView;

  public final View popupOverlay;

  public final TextView presetNameText;

  public final LinearLayout presetSelector;

  private LouderPresetBinding(FrameLayout rootView, TextView backButton,
      SeekBar band1SeekBar, SeekBar band2SeekBar, SeekBar band3SeekBar,
      SeekBar band4SeekBar, SeekBar band5SeekBar, LinearLayout equalizerContainer,
      TextView errorView, View popupOverlay, TextView presetNameText,
      LinearLayout presetSelector) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.band1SeekBar = band1SeekBar;
    this.band2SeekBar = band2SeekBar;
    this.band3SeekBar = band3SeekBar;
    this.band4SeekBar = band4SeekBar;
    this.band5SeekBar = band5SeekBar;
    this.equalizerContainer = equalizerContainer;
    this.errorView = errorView;
    this.popupOverlay = popupOverlay;
    this.presetNameText = presetNameText;
    this.presetSelector = presetSelector;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LouderPresetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LouderPresetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.louderPreset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LouderPresetBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.backButton;
      TextView backButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.band1SeekBar;
      SeekBar band1SeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (band1SeekBar == null) {
        break missingId;
      }

      id = ViewIds.band2SeekBar;
      SeekBar band2SeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (band2SeekBar == null) {
        break missingId;
      }

      id = ViewIds.band3SeekBar;
      SeekBar band3SeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (band3SeekBar == null) {
        break missingId;
      }

      id = ViewIds.band4SeekBar;
      SeekBar band4SeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (band4SeekBar == null) {
        break missingId;
      }

      id = ViewIds.band5SeekBar;
      SeekBar band5SeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (band5SeekBar == null) {
        break missingId;
      }

      id = ViewIds.equalizerContainer;
      LinearLayout equalizerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (equalizerContainer == null) {
        break missingId;
      }

      id = ViewIds.errorView;
      TextView errorView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ViewIds.popupOverlay;
      View popupOverlay = ViewBindings.findChildViewById(rootView, id);
      if (popupOverlay == null) {
        break missingId;
      }

      id = ViewIds.presetNameText;
      TextView presetNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (presetNameText == null) {
        break missingId;
      }

      id = ViewIds.presetSelector;
      LinearLayout presetSelector = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (presetSelector == null) {
        break missingId;
      }

      return new LouderPresetBinding((FrameLayout) rootView, backButton, band1SeekBar,
          band2SeekBar, band3SeekBar, band4SeekBar, band5SeekBar, equalizerContainer, errorView,
          popupOverlay, presetNameText, presetSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
