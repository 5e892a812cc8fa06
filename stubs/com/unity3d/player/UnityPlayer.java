package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: only the member that
 * this project reads. The host (the Unity game, here a test or the example) sets it.
 */
public class UnityPlayer {

    /**
     * Stays null here until a test sets it; Unity's own player assigns its activity.
     */
    public static Activity currentActivity;
}
