/*
 * Reads back, as plain strings, the messages logged under the UnityPlayer tag, so tests can assert
 * what was sent toward Unity.
 */
package com.fensatec.app2;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the UnityPlayer stand-in logged: "gameObject.method: value", oldest first. */
public final class UnityLog {
    private UnityLog() {
    }

    public static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            out.add(item.msg);
        }
        return out;
    }
}
