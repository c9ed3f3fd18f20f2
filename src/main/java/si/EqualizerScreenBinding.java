/*
 * Gathers typed references to every view of the equalizer screen layout into one immutable object.
 * Both inflate overloads create the tree from LayoutIds.equalizerScreen and pass its root to bind.
 * bind can also be called directly on a tree that is already inflated. bind resolves each child by
 * id in a fixed order and only calls the private constructor once all of them are found. Otherwise
 * it throws, naming the first id that had no view. The root itself is not looked up: it is cast to
 * CoordinatorLayout and exposed both through getRoot and as clRoot.
 */
package si;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import belnenix.hearboost.spyearlisten.ui.view.slideswitch.SlideViewVertical;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import io.github.florent37.shapeofview.shapes.CircleView;

import ri.LayoutIds;
import ri.ViewIds;

/**
 * Instances come only from bind, because the constructor is private. Each instance is tied to the
 * single view tree it was bound against and holds no state beyond the final view references.
 */
public final class EqualizerScreenBinding {
  private final CoordinatorLayout rootView;

  /**
   * First lookup in bind, so a layout without this view fails before any other child is examined.
   */
  public final PhShimmerBannerAdView adBannerView;

  public final CardView bottomCard;

  public final CircleView bottomCircle;

  public final ConstraintLayout clEq;

  public final ConstraintLayout mainLayout;

  /**
   * Unlike the other public fields, this is not found by id: bind fills it with the root view it
   * was given.
   */
  public final CoordinatorLayout clRoot;

  public final CircleView topCircle;

  public final CardView topCard;

  public final FrameLayout bottomFrame;

  public final FrameLayout topFrame;

  /**
   * Guideline helpers are null-checked in bind just like the visible views, so a layout that omits
   * any of them cannot be bound at all.
   */
  public final Guideline gl5;

  public final Guideline gl6;

  public final Guideline gl7;

  public final Guideline gl8;

  public final Guideline gl9;

  public final Guideline guideline1;

  public final Guideline guideline2;

  public final Guideline guideline3;

  public final Guideline guideline4;

  public final ImageView image1;

  public final ImageView image10;

  public final ImageView image11;

  public final ImageView image12;

  public final ImageView image13;

  public final ImageView image14;

  public final ImageView image15;

  public final ImageView image16;

  public final ImageView image17;

  public final ImageView image2;

  public final ImageView image3;

  public final ImageView image4;

  public final ImageView image5;

  public final ImageView image6;

  public final ImageView image7;

  public final ImageView image8;

  public final ImageView image9;

  public final LottieAnimationView lottie1;

  public final LottieAnimationView lottie2;

  public final LinearLayout one;

  public final LinearLayout three;

  public final LinearLayout two;

  public final LinearLayout two2;

  public final LinearLayout two3;

  public final FrameLayout frameContainer;

  public final VerticalSeekBar seekHertz;

  public final VerticalSeekBar seekHertz2;

  public final SlideViewVertical slideLeft;

  public final SlideViewVertical slideRight;

  public final TextView titleText;

  public final VerticalSeekBarWrapper seekWrapper;

  /**
   * Only assigns fields and does no checking, so every argument must already be non-null and of
   * the right type, which bind ensures. Many parameters share a type (seventeen ImageView, nine
   * Guideline), so passing arguments in a different order than the parameter list would still
   * compile but would silently attach the wrong view to a field.
   */
  private EqualizerScreenBinding(CoordinatorLayout rootView,
      PhShimmerBannerAdView adBannerView, CardView bottomCard,
      CircleView bottomCircle, ConstraintLayout clEq,
      ConstraintLayout mainLayout, CoordinatorLayout clRoot, CircleView topCircle,
      CardView topCard, FrameLayout bottomFrame, FrameLayout topFrame,
      Guideline gl5, Guideline gl6, Guideline gl7, Guideline gl8,
      Guideline gl9, Guideline guideline1, Guideline guideline2,
      Guideline guideline3, Guideline guideline4, ImageView image1,
      ImageView image10, ImageView image11, ImageView image12,
      ImageView image13, ImageView image14, ImageView image15,
      ImageView image16, ImageView image17, ImageView image2,
      ImageView image3, ImageView image4, ImageView image5,
      ImageView image6, ImageView image7, ImageView image8,
      ImageView image9, LottieAnimationView lottie1,
      LottieAnimationView lottie2, LinearLayout one, LinearLayout three,
      LinearLayout two, LinearLayout two2, LinearLayout two3,
      FrameLayout frameContainer, VerticalSeekBar seekHertz,
      VerticalSeekBar seekHertz2, SlideViewVertical slideLeft,
      SlideViewVertical slideRight, TextView titleText,
      VerticalSeekBarWrapper seekWrapper) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.bottomCard = bottomCard;
    this.bottomCircle = bottomCircle;
    this.clEq = clEq;
    this.mainLayout = mainLayout;
    this.clRoot = clRoot;
    this.topCircle = topCircle;
    this.topCard = topCard;
    this.bottomFrame = bottomFrame;
    this.topFrame = topFrame;
    this.gl5 = gl5;
    this.gl6 = gl6;
    this.gl7 = gl7;
    this.gl8 = gl8;
    this.gl9 = gl9;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.image1 = image1;
    this.image10 = image10;
    this.image11 = image11;
    this.image12 = image12;
    this.image13 = image13;
    this.image14 = image14;
    this.image15 = image15;
    this.image16 = image16;
    this.image17 = image17;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.lottie1 = lottie1;
    this.lottie2 = lottie2;
    this.one = one;
    this.three = three;
    this.two = two;
    this.two2 = two2;
    this.two3 = two3;
    this.frameContainer = frameContainer;
    this.seekHertz = seekHertz;
    this.seekHertz2 = seekHertz2;
    this.slideLeft = slideLeft;
    this.slideRight = slideRight;
    this.titleText = titleText;
    this.seekWrapper = seekWrapper;
  }

  /**
   * Returns the root handed to bind, the same CoordinatorLayout instance that clRoot refers to.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params derived from
   * a parent container.
   */
  public static EqualizerScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is never passed to the inflater. When it is true, the root is added to parent
   * afterwards, so parent must be non-null in that case or addView throws a NullPointerException.
   */
  public static EqualizerScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the inflater build layout params suited to
    // parent for the root view.
    View root = inflater.inflate(LayoutIds.equalizerScreen, parent, false);
    // Attaching manually keeps root as the inflated layout's own root instead of parent. That is
    // the view bind needs, because it casts it to CoordinatorLayout and searches below it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout containing every id listed below, or bind throws. Each
   * step stores its id in id before searching, so after a failed check id still identifies the
   * view that was missing.
   */
  public static EqualizerScreenBinding bind(View rootView) {
    // Declared outside the labeled block so its last assigned value survives the break and can be
    // reported after the block.
    int id;
    // Leaving this block means the view with the current id was not found.
    missingId: {
      // Checks run top to bottom and stop at the first miss. If adBannerView and topCard were both
      // absent, only the adBannerView id would appear in the exception message.
      id = ViewIds.adBannerView;
      PhShimmerBannerAdView adBannerView =
          (PhShimmerBannerAdView) ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = ViewIds.bottomCard;
      CardView bottomCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = ViewIds.bottomCircle;
      CircleView bottomCircle = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (bottomCircle == null) {
        break missingId;
      }

      id = ViewIds.clEq;
      ConstraintLayout clEq = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clEq == null) {
        break missingId;
      }

      id = ViewIds.mainLayout;
      ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root view itself is exposed as clRoot.
      CoordinatorLayout clRoot = (CoordinatorLayout) rootView;

      // The root cast just above runs only after adBannerView through mainLayout are found. A
      // missing one of those is reported by id even if the root is not a CoordinatorLayout, while
      // a wrong root type with those present fails with ClassCastException.
      id = ViewIds.topCircle;
      CircleView topCircle = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (topCircle == null) {
        break missingId;
      }

      id = ViewIds.topCard;
      CardView topCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = ViewIds.bottomFrame;
      FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = ViewIds.topFrame;
      FrameLayout topFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      // A failing lookup for a guideline is reported the same way as a missing visible view, with
      // the guideline's resource name in the message.
      id = ViewIds.gl5;
      Guideline gl5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gl5 == null) {
        break missingId;
      }

      id = ViewIds.gl6;
      Guideline gl6 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gl6 == null) {
        break missingId;
      }

      id = ViewIds.gl7;
      Guideline gl7 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gl7 == null) {
        break missingId;
      }

      id = ViewIds.gl8;
      Guideline gl8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gl8 == null) {
        break missingId;
      }

      id = ViewIds.gl9;
      Guideline gl9 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gl9 == null) {
        break missingId;
      }

      id = ViewIds.guideline1;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.guideline2;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = ViewIds.guideline3;
      Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = ViewIds.guideline4;
      Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // The image ids are checked in the order image1, image10 to image17, then image2 to image9.
      // With image3 and image12 both absent, the error names image12 because it is reached first.
      id = ViewIds.image1;
      ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = ViewIds.image10;
      ImageView image10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image10 == null) {
        break missingId;
      }

      id = ViewIds.image11;
      ImageView image11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = ViewIds.image12;
      ImageView image12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image12 == null) {
        break missingId;
      }

      id = ViewIds.image13;
      ImageView image13 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image13 == null) {
        break missingId;
      }

      id = ViewIds.image14;
      ImageView image14 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image14 == null) {
        break missingId;
      }

      id = ViewIds.image15;
      ImageView image15 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image15 == null) {
        break missingId;
      }

      id = ViewIds.image16;
      ImageView image16 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image16 == null) {
        break missingId;
      }

      id = ViewIds.image17;
      ImageView image17 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image17 == null) {
        break missingId;
      }

      id = ViewIds.image2;
      ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = ViewIds.image3;
      ImageView image3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = ViewIds.image4;
      ImageView image4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = ViewIds.image5;
      ImageView image5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = ViewIds.image6;
      ImageView image6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = ViewIds.image7;
      ImageView image7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = ViewIds.image8;
      ImageView image8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = ViewIds.image9;
      ImageView image9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      // Each cast assumes the view found under the id has the declared class. A view of another
      // class with the same id fails with ClassCastException here rather than with the
      // missing-view message.
      id = ViewIds.lottie1;
      LottieAnimationView lottie1 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottie1 == null) {
        break missingId;
      }

      id = ViewIds.lottie2;
      LottieAnimationView lottie2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottie2 == null) {
        break missingId;
      }

      // The five LinearLayout lookups (one, three, two, two2, two3) share a type, so only the id
      // decides which panel ends up in which field.
      id = ViewIds.one;
      LinearLayout one = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = ViewIds.three;
      LinearLayout three = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = ViewIds.two;
      LinearLayout two = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = ViewIds.two2;
      LinearLayout two2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (two2 == null) {
        break missingId;
      }

      id = ViewIds.two3;
      LinearLayout two3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (two3 == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // seekHertz and seekHertz2 are resolved on their own, independently of seekWrapper, which is
      // looked up last. bind does not check how these views are nested.
      id = ViewIds.seekHertz;
      VerticalSeekBar seekHertz = (VerticalSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekHertz == null) {
        break missingId;
      }

      id = ViewIds.seekHertz2;
      VerticalSeekBar seekHertz2 = (VerticalSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekHertz2 == null) {
        break missingId;
      }

      id = ViewIds.slideLeft;
      SlideViewVertical slideLeft = (SlideViewVertical) ViewBindings.findChildViewById(rootView, id);
      if (slideLeft == null) {
        break missingId;
      }

      id = ViewIds.slideRight;
      SlideViewVertical slideRight = (SlideViewVertical) ViewBindings.findChildViewById(rootView, id);
      if (slideRight == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Final lookup: reaching the constructor call below means all 49 id lookups returned a view
      // of the declared class.
      id = ViewIds.seekWrapper;
      VerticalSeekBarWrapper seekWrapper =
          (VerticalSeekBarWrapper) ViewBindings.findChildViewById(rootView, id);
      if (seekWrapper == null) {
        break missingId;
      }

      // clRoot is passed twice, once as the private root and once as the public clRoot field. This
      // is why getRoot() and clRoot always return the same object.
      return new EqualizerScreenBinding(clRoot, adBannerView, bottomCard, bottomCircle, clEq,
          mainLayout, clRoot, topCircle, topCard, bottomFrame, topFrame, gl5, gl6, gl7, gl8, gl9,
          guideline1, guideline2, guideline3, guideline4, image1, image10, image11, image12,
          image13, image14, image15, image16, image17, image2, image3, image4, image5, image6,
          image7, image8, image9, lottie1, lottie2, one, three, two, two2, two3, frameContainer,
          seekHertz, seekHertz2, slideLeft, slideRight, titleText, seekWrapper);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    // getResourceName turns that integer into the full resource name for the message, and throws
    // Resources.NotFoundException instead if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding. Callers either get every
    // field non-null or get this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
