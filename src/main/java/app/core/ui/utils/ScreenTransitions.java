/*
 * Pairs of enter and exit animation resources for screen changes.
 */
package app.core.ui.utils;

/** A screen's enter and exit animations. */
public class ScreenTransitions {
    public static class Transition {
        public final int enterAnim;
        public final int exitAnim;

        public Transition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    public static class Transitions {
        /**
         * Both presets use the platform's built-in animations. SLIDE enters from the left and
         * exits to the right.
         */
        public static final Transition FADE = new Transition(android.R.anim.fade_in, android.R.anim.fade_out);
        public static final Transition SLIDE = new Transition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
