package com.fensatec.app2.pay;

import android.content.Context;
import android.content.Intent;

import java.io.Closeable;
import java.io.IOException;

public class MiniPayUtils {

    /** Closes c when it is not null; a failure to close is ignored. */
    public static void closeIO(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Whether an installed activity can handle intent. */
    public static boolean isActivityAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
