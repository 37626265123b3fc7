/*
 * Shows the page named by the "url" extra in an X5 web view, fixed to portrait, with share and
 * close buttons and a text progress label. The share button passes the url, title, description and
 * icon path extras to UnityCall.ShareWeb. The close button finishes the activity, and the back key
 * walks the page history before falling back to the default handling.
 */
package com.fensatec.app2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebPayActivity extends Activity {

    X5WebView webView;

    private String url;
    private String title;
    private String description;
    private String iconPath;

    Boolean isPortrait = false;

    ImageView share;
    ImageView over;

    TextView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        iconPath = getIntent().getStringExtra("iconPath");
        setContentView(R.layout.activity_web_x5);
        webView = findViewById(R.id.webView);
        progress = findViewById(R.id.progress);
        webView.loadUrl(url);

        share = findViewById(R.id.share);
        over = findViewById(R.id.over);

        isPortrait = getIntent().getBooleanExtra("isportrait", false);
        // Portrait is requested unconditionally.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityCall.ShareWeb(iconPath, url, title, description);
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever activity launched this one, and onDestroy then
                // frees the web view.
                X5WebPayActivity.this.finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 reveals the page; at 30, for example, the view stays hidden and
                // the label shows the loading text followed by "30%".
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    progress.setText("加载中   " + newProgress + "%");
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Alerts and confirms are accepted at once and reported as handled, so no dialog
                // is shown.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.confirm();
                return true;
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through pages loaded in the view; only when there is no
        // history left does the default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The X5 view is destroyed before super.onDestroy so that it is released with the
            // activity.
            webView.destroy();
        }
        super.onDestroy();
    }


}
