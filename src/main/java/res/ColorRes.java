/*
 * Holds R.color ids under short names. mainKnob is loaded as a colour state list for the vertical
 * switch's knob.
 */
package res;

import belnenix.hearboost.spyearlisten.R;

/**
 * Colour ids of the app.
 */
public final class ColorRes {
    public static final int snackbarBackground = R.color.snackbar_background;
    public static final int snackbarText = R.color.snackbar_text;
    public static final int mainKnob = R.color.main_knob;

    private ColorRes() {
    }
}
