package res;

import belnenix.hearboost.spyearlisten.R;

/**
 * Animation ids of the app.
 */
public final class AnimRes {
    public static final int blink = R.anim.blink;

    private AnimRes() {
    }
}
