/*
 * Mirrors R.id values as constants named after the ids, so code can refer to views without
 * importing the app's R class. Each value equals its R.id entry, and ids are app-wide: a name used
 * in two layouts has one number. The binding classes search only under the root they are given, so
 * the same id in different layouts does not clash.
 */
package ri;

import belnenix.hearboost.spyearlisten.R;

/**
 * View ids of the app's layouts, for the code that Kotlin compiles without R.
 */
public final class ViewIds {
    /**
     * Values are taken from R.id when this class loads. Renaming an id in a layout means changing
     * the R.id name here too, or this file no longer compiles.
     */
    public static final int adBannerView = R.id.adBannerView;
    public static final int bottomCard = R.id.bottomCard;
    public static final int bottomCircle = R.id.bottomCircle;
    public static final int clEq = R.id.clEq;
    public static final int mainLayout = R.id.mainLayout;
    public static final int topCircle = R.id.topCircle;
    public static final int topCard = R.id.topCard;
    public static final int bottomFrame = R.id.bottomFrame;
    public static final int topFrame = R.id.topFrame;
    public static final int gl5 = R.id.gl5;
    public static final int gl6 = R.id.gl6;
    public static final int gl7 = R.id.gl7;
    public static final int gl8 = R.id.gl8;
    public static final int gl9 = R.id.gl9;
    public static final int guideline1 = R.id.guideline1;
    public static final int guideline2 = R.id.guideline2;
    public static final int guideline3 = R.id.guideline3;
    public static final int guideline4 = R.id.guideline4;
    public static final int image1 = R.id.image1;
    public static final int image10 = R.id.image10;
    public static final int image11 = R.id.image11;
    public static final int image12 = R.id.image12;
    public static final int image13 = R.id.image13;
    public static final int image14 = R.id.image14;
    public static final int image15 = R.id.image15;
    public static final int image16 = R.id.image16;
    public static final int image17 = R.id.image17;
    public static final int image2 = R.id.image2;
    public static final int image3 = R.id.image3;
    public static final int image4 = R.id.image4;
    public static final int image5 = R.id.image5;
    public static final int image6 = R.id.image6;
    public static final int image7 = R.id.image7;
    public static final int image8 = R.id.image8;
    public static final int image9 = R.id.image9;
    public static final int lottie1 = R.id.lottie1;
    public static final int lottie2 = R.id.lottie2;
    public static final int one = R.id.one;
    public static final int three = R.id.three;
    public static final int two = R.id.two;
    public static final int two2 = R.id.two2;
    public static final int two3 = R.id.two3;
    public static final int frameContainer = R.id.frameContainer;
    public static final int seekHertz = R.id.seekHertz;
    public static final int seekHertz2 = R.id.seekHertz2;
    public static final int slideLeft = R.id.slideLeft;
    public static final int slideRight = R.id.slideRight;
    public static final int titleText = R.id.titleText;
    public static final int seekWrapper = R.id.seekWrapper;
    public static final int contentLayout = R.id.contentLayout;
    public static final int fourthImage = R.id.fourthImage;
    public static final int firstImage = R.id.firstImage;
    public static final int secondImage = R.id.secondImage;
    public static final int thirdImage = R.id.thirdImage;
    public static final int leftPanel = R.id.leftPanel;
    public static final int rightPanel = R.id.rightPanel;
    public static final int progressBar = R.id.progressBar;
    public static final int listView = R.id.listView;
    public static final int listSubtitleText = R.id.listSubtitleText;
    public static final int listTitleText = R.id.listTitleText;
    public static final int band1SeekBar = R.id.band1SeekBar;
    public static final int band2SeekBar = R.id.band2SeekBar;
    public static final int band3SeekBar = R.id.band3SeekBar;
    public static final int band4SeekBar = R.id.band4SeekBar;
    public static final int band5SeekBar = R.id.band5SeekBar;
    public static final int presetSelector = R.id.presetSelector;
    public static final int presetNameText = R.id.presetNameText;
    public static final int equalizerContainer = R.id.equalizerContainer;
    public static final int errorView = R.id.errorView;
    public static final int popupOverlay = R.id.popupOverlay;
    /**
     * backButton is one of the views the settings screen binding requires.
     */
    public static final int backButton = R.id.backButton;
    public static final int presetRecyclerView = R.id.presetRecyclerView;
    public static final int presetText = R.id.presetText;
    public static final int checkIcon = R.id.checkIcon;
    public static final int playIcon = R.id.playIcon;
    public static final int menuButton = R.id.menuButton;
    public static final int nameText = R.id.nameText;
    public static final int detailsText = R.id.detailsText;
    /**
     * shareButton is required by both the popup menu binding and the settings screen binding, and
     * each finds it under its own root.
     */
    public static final int shareButton = R.id.shareButton;
    /**
     * renameButton and deleteButton are required by PopupMenuBinding.bind; removing either from
     * that layout makes bind throw.
     */
    public static final int renameButton = R.id.renameButton;
    public static final int deleteButton = R.id.deleteButton;
    /**
     * versionText through paywallButton, together with backButton and shareButton, are the views
     * ActivityMoreBinding requires.
     */
    public static final int versionText = R.id.versionText;
    /**
     * bind casts loudnessSwitch and keepScreenSwitch to SwitchCompat, so that layout must use that
     * class for both ids.
     */
    public static final int loudnessSwitch = R.id.loudnessSwitch;
    public static final int keepScreenSwitch = R.id.keepScreenSwitch;
    public static final int settingsButton = R.id.settingsButton;
    public static final int premiumBanner = R.id.premiumBanner;
    public static final int premiumLabel = R.id.premiumLabel;
    public static final int termsButton = R.id.termsButton;
    public static final int feedbackButton = R.id.feedbackButton;
    public static final int showDialogButton = R.id.showDialogButton;
    public static final int aboutButton = R.id.aboutButton;
    public static final int languageButton = R.id.languageButton;
    /**
     * paywallButton must be a LinearLayout in that layout, not a TextView.
     */
    public static final int paywallButton = R.id.paywallButton;
    public static final int message = R.id.message;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int nameInput = R.id.nameInput;

    private ViewIds() {
    }
}
