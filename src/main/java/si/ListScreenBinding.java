/*
 * Collects typed references to the list screen's views into one immutable object, built either by
 * inflating LayoutIds.listScreen or by binding an existing root. Both inflate overloads end in
 * bind, which resolves each child in a fixed order and throws, naming the first absent id, before
 * any object is created. The root must be a ConstraintLayout and is reachable only through
 * getRoot.
 */
package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telriro.ads.banner.PhShimmerBannerAdView;

import ri.LayoutIds;
import ri.ViewIds;

public final class ListScreenBinding {
  private final ConstraintLayout rootView;

  public final PhShimmerBannerAdView adBannerView;

  public final ConstraintLayout contentLayout;

  public final ImageView fourthImage;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final ProgressBar progressBar;

  public final RecyclerView listView;

  public final TextView listSubtitleText;

  public final TextView listTitleText;

  /**
   * Only assigns fields. The four ImageView and the two TextView parameters share types, so
   * swapped arguments in bind would compile yet bind the wrong views.
   */
  private ListScreenBinding(ConstraintLayout rootView,
      PhShimmerBannerAdView adBannerView, ConstraintLayout contentLayout,
      ImageView fourthImage, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage,
      LinearLayout leftPanel, LinearLayout rightPanel,
      ProgressBar progressBar, RecyclerView listView,
      TextView listSubtitleText, TextView listTitleText) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.contentLayout = contentLayout;
    this.fourthImage = fourthImage;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.progressBar = progressBar;
    this.listView = listView;
    this.listSubtitleText = listSubtitleText;
    this.listTitleText = listTitleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is neither attached nor given layout params derived from a
   * container.
   */
  public static ListScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach. The root is added to parent only when attachToParent is
   * true, which then requires a non-null parent, and bind still receives the layout's own root.
   */
  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all twelve ids below; id is updated before each lookup so that it still
   * names the failing view after a break.
   */
  public static ListScreenBinding bind(View rootView) {
    int id;
    // Leaving this block means the view with the current id was not found.
    missingId: {
      id = ViewIds.adBannerView;
      PhShimmerBannerAdView adBannerView =
          (PhShimmerBannerAdView) ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // fourthImage is checked before firstImage, so if both are missing the error names
      // fourthImage.
      id = ViewIds.fourthImage;
      ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = ViewIds.firstImage;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.leftPanel;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ViewIds.rightPanel;
      LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.listSubtitleText;
      TextView listSubtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listSubtitleText == null) {
        break missingId;
      }

      id = ViewIds.listTitleText;
      TextView listTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listTitleText == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong type surfaces as ClassCastException
      // only once every lookup has passed.
      return new ListScreenBinding((ConstraintLayout) rootView, adBannerView, contentLayout,
          fourthImage, firstImage, secondImage, thirdImage, leftPanel, rightPanel, progressBar,
          listView, listSubtitleText, listTitleText);
    }
    // Reached only via break. The id that produced a null lookup is turned into its resource name
    // for the NullPointerException message, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
