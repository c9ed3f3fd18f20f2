/*
 * Maps readable names to the app's R.string ids, so code outside the app package can refer to its
 * texts; callers resolve them with getString.
 */
package res;

import belnenix.hearboost.spyearlisten.R;

/**
 * String ids of the app's texts.
 */
public final class AppStrings {
    public static final int appName = R.string.app_name;
    public static final int deleteManyMessage = R.string.delete_many_message;
    public static final int errorMessage = R.string.error_message;
    public static final int manageSubscription = R.string.manage_subscription;
    public static final int menuBlockedWhilePlaying = R.string.menu_blocked_while_playing;
    public static final int permissionDialogMessage = R.string.permission_dialog_message;
    public static final int permissionDialogNegative = R.string.permission_dialog_negative;
    public static final int permissionDialogPositive = R.string.permission_dialog_positive;
    public static final int permissionDialogTitle = R.string.permission_dialog_title;
    public static final int shareChooserTitle = R.string.share_chooser_title;
    public static final int shareText = R.string.share_text;
    /**
     * statusIdle, statusListening and statusRecording are the texts the listening service
     * publishes as its status.
     */
    public static final int statusIdle = R.string.status_idle;
    public static final int upgradeToPremium = R.string.upgrade_to_premium;
    public static final int phSupportEmail = R.string.ph_support_email;
    public static final int phTermsUrl = R.string.ph_terms_url;
    public static final int phStoreLink = R.string.ph_store_link;
    public static final int phShareAppTitle = R.string.ph_share_app_title;
    public static final int phAboutVersion = R.string.ph_about_version;
    /**
     * recNameEmpty and recNameTaken are the errors the rename dialog shows for an empty name or
     * one the validator rejects.
     */
    public static final int recNameEmpty = R.string.rec_name_empty;
    public static final int recNameTaken = R.string.rec_name_taken;
    /**
     * Some constants differ from their resource names; for example, statusListening points at
     * main_status_listening.
     */
    public static final int statusListening = R.string.main_status_listening;
    public static final int statusRecording = R.string.main_status_recording;
    /**
     * The name of the listening service's notification channel, and the text of its foreground
     * notification.
     */
    public static final int notificationChannel = R.string.main_channel_name;
    public static final int notificationText = R.string.main_notification_text;

    private AppStrings() {
    }
}
