/*
 * Gives typed access to the fourteen required views of a screen whose root is a LinearLayout:
 * TextView buttons and labels, two SwitchCompat toggles and a LinearLayout paywall button. inflate
 * builds the layout and hands it to bind. bind finds each view by id under that root in a fixed
 * order and builds the object only when every one was found. Callers keep the instance and use
 * getRoot for setContentView or to add the root to a parent.
 */
package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import ri.LayoutIds;
import ri.ViewIds;

public final class ActivityMoreBinding {
  /**
   * The root passed to bind, returned by getRoot.
   */
  private final LinearLayout rootView;

  public final TextView aboutButton;

  public final TextView backButton;

  public final TextView feedbackButton;

  /**
   * Typed as SwitchCompat, so the layout must use that class or a subclass for this id, or bind
   * throws ClassCastException.
   */
  public final SwitchCompat keepScreenSwitch;

  public final TextView languageButton;

  public final SwitchCompat loudnessSwitch;

  /**
   * The only button that is not a TextView; bind casts it to LinearLayout.
   */
  public final LinearLayout paywallButton;

  public final TextView premiumBanner;

  public final TextView premiumLabel;

  public final TextView settingsButton;

  public final TextView shareButton;

  public final TextView showDialogButton;

  public final TextView termsButton;

  public final TextView versionText;

  /**
   * Private, so instances come only from bind, after all views were found.
   */
  private ActivityMoreBinding(LinearLayout rootView, TextView aboutButton,
      TextView backButton, TextView feedbackButton, SwitchCompat keepScreenSwitch,
      TextView languageButton, SwitchCompat loudnessSwitch, LinearLayout paywallButton,
      TextView premiumBanner, TextView premiumLabel, TextView settingsButton,
      TextView shareButton, TextView showDialogButton, TextView termsButton,
      TextView versionText) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.backButton = backButton;
    this.feedbackButton = feedbackButton;
    this.keepScreenSwitch = keepScreenSwitch;
    this.languageButton = languageButton;
    this.loudnessSwitch = loudnessSwitch;
    this.paywallButton = paywallButton;
    this.premiumBanner = premiumBanner;
    this.premiumLabel = premiumLabel;
    this.settingsButton = settingsButton;
    this.shareButton = shareButton;
    this.showDialogButton = showDialogButton;
    this.termsButton = termsButton;
    this.versionText = versionText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMoreBinding inflate(LayoutInflater inflater) {
    // No parent, so the root's own layout params in XML are dropped.
    return inflate(inflater, null, false);
  }

  public static ActivityMoreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards makes the call return the
    // inflated root rather than the parent, which bind needs.
    View root = inflater.inflate(LayoutIds.activityMore, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMoreBinding bind(View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first missing
    // view. For example, a layout without languageButton reports that id even if later views are
    // also absent.
    missingId: {
      id = ViewIds.aboutButton;
      // findChildViewById searches the root's descendants. A view of the wrong class throws
      // ClassCastException here instead of breaking out.
      TextView aboutButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      TextView backButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.feedbackButton;
      TextView feedbackButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = ViewIds.keepScreenSwitch;
      SwitchCompat keepScreenSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (keepScreenSwitch == null) {
        break missingId;
      }

      id = ViewIds.languageButton;
      TextView languageButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (languageButton == null) {
        break missingId;
      }

      id = ViewIds.loudnessSwitch;
      SwitchCompat loudnessSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (loudnessSwitch == null) {
        break missingId;
      }

      id = ViewIds.paywallButton;
      LinearLayout paywallButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (paywallButton == null) {
        break missingId;
      }

      id = ViewIds.premiumBanner;
      TextView premiumBanner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumBanner == null) {
        break missingId;
      }

      id = ViewIds.premiumLabel;
      TextView premiumLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumLabel == null) {
        break missingId;
      }

      id = ViewIds.settingsButton;
      TextView settingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = ViewIds.shareButton;
      TextView shareButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.showDialogButton;
      TextView showDialogButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showDialogButton == null) {
        break missingId;
      }

      id = ViewIds.termsButton;
      TextView termsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = ViewIds.versionText;
      TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws only after all children
      // were found.
      return new ActivityMoreBinding((LinearLayout) rootView, aboutButton, backButton,
          feedbackButton, keepScreenSwitch, languageButton, loudnessSwitch, paywallButton,
          premiumBanner, premiumLabel, settingsButton, shareButton, showDialogButton, termsButton,
          versionText);
    }
    // Turns the id into its package:type/name string for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
