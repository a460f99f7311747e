// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the host engine, which no registry serves.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** There is no Unity here: the message is only logged under the tag "Unity". */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
