/*
 * Maps layout names to R.layout ids for code that inflates them. popupMenu and activityMore are
 * the layouts the popup menu and settings screen bindings inflate.
 */
package ri;

import belnenix.hearboost.spyearlisten.R;

/**
 * Layout ids of the app's screens and rows.
 */
public final class LayoutIds {
    public static final int equalizerScreen = R.layout.equalizer_screen;
    public static final int listScreen = R.layout.list_screen;
    public static final int louderPreset = R.layout.louder_preset;
    public static final int popupPreset = R.layout.popup_preset;
    public static final int presetItem = R.layout.preset_item;
    public static final int recordingItem = R.layout.recording_item;
    public static final int popupMenu = R.layout.popup_menu;
    public static final int activityMore = R.layout.activity_more;
    public static final int dialogConfirm = R.layout.dialog_confirm;
    public static final int dialogRename = R.layout.dialog_rename;

    private LayoutIds() {
    }
}
