/*
 * Shows the page named by the launching intent's "url" extra in an X5 web view, with share and
 * close buttons and a text progress label. The title, description and icon path extras are kept
 * only so that the share button can pass them, with the url, to UnityCall.ShareWeb. A repeated
 * launch that reaches onNewIntent refreshes these fields and the orientation, and reloads only
 * when the url differs. The back key and the close button both bring MainActivity forward and move
 * this task to the back rather than calling finish.
 */
package com.fensatec.app2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebActivity extends Activity {

    X5WebView webView;

    private String url;
    private String title;
    private String description;
    private String iconPath;

    /**
     * Set from the "isportrait" extra; false, which is also the default when the extra is absent,
     * requests landscape.
     */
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
        // The url field is stored before loading because onNewIntent later compares the incoming
        // url against it.
        webView.loadUrl(url);

        share = findViewById(R.id.share);
        over = findViewById(R.id.over);

        isPortrait = getIntent().getBooleanExtra("isportrait", false);
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityCall.ShareWeb(iconPath, url, title, description);
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(X5WebActivity.this, MainActivity.class);
                startActivity(intent);
                // The task is sent back instead of finishing, so the loaded page is not torn down
                // here.
                moveTaskToBack(true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 reveals the page; at 45, for example, the web view is hidden
                // and the label shows the loading text followed by "45%".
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
                // Alerts are confirmed at once, and returning true marks them handled, so no
                // dialog appears and the script carries on.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                // Every confirm prompt resolves as if the user accepted it, with no dialog shown.
                jsResult.confirm();
                return true;
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that the getIntent calls below read the new extras rather
        // than the ones from onCreate.
        setIntent(intent);
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        iconPath = getIntent().getStringExtra("iconPath");
        isPortrait = getIntent().getBooleanExtra("isportrait", false);
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The new intent must carry a "url" extra, since equals is called on it; the same url
        // keeps the current page without reloading.
        if (!getIntent().getStringExtra("url").equals(url)) {
            url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MainActivity the same way as the close button, so it never walks the web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // The X5 view is destroyed before super.onDestroy so that it is released with the
        // activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }


}
