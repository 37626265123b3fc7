package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer: Unity is the engine that hosts this plug-in and is not rebuilt
 * here. UnitySendMessage only logs each message under the tag "UnityPlayer", as
 * "gameObject.method: value", so that a run or a test can read what Unity was sent.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + value);
    }
}
