/*
 * Launches Alipay's scanner through a deep-link intent. MiniPayUtils checks the intent first, so a
 * missing app gets a toast rather than a failed startActivity.
 */
package com.fensatec.app2.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AliZhi {

    /** Opens Alipay's QR scanner, or shows a toast when Alipay is missing. */
    public static void openAlipayScan(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=10000007"));
        // NEW_TASK lets ctx be a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (MiniPayUtils.isActivityAvailable(ctx, intent)) {
            ctx.startActivity(intent);
        } else {
            Toast.makeText(ctx, "未安装支付宝～", Toast.LENGTH_SHORT).show();
        }
    }
}
