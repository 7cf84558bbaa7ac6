/*
 * Stand-in for the Vitamio video library's LibsChecker, written for this project with only the
 * members the app calls. It is not the library's code.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    /**
     * Playback goes to the platform's own player, so there are no native codecs to unpack.
     */
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
