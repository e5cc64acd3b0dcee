/*
 * Shows a Twitter page in a dialog: onCreate builds a progress dialog, then a vertical container
 * holding a title bar above a WebView that loads the given url, and sizes that container by screen
 * orientation. The static getters at the end expose the private progress dialog, web view, title
 * and listener to the TwitterDialogWebViewClient, which receives this dialog when it is created.
 */
package com.solvitra.pikura.twitterapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitra.pikura.R;

import unnamed.TwitterDialogWebViewClient;

public class TwitterDialog extends Dialog {

    /**
     * Width and height in density-independent units; onCreate multiplies them by the screen
     * density to get pixels.
     */
    static final float[] landscapeSize = {460, 260};
    static final float[] portraitSize = {280, 420};
    static final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    private TwitterApp.TwDialogListener listener;
    private ProgressDialog progressDialog;
    private WebView webView;
    private LinearLayout webContainer;
    private String url;
    private TextView titleView;

    public TwitterDialog(Context context, String url, TwitterApp.TwDialogListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is only created and configured here; it is reached through
        // getProgressDialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Cargando...");

        // The container must exist before setUpTitle and setUpWebView, which both add views to it,
        // and their call order puts the title above the web view.
        webContainer = new LinearLayout(getContext());
        webContainer.setOrientation(LinearLayout.VERTICAL);

        setUpTitle();
        setUpWebView();

        Display display = getWindow().getWindowManager().getDefaultDisplay();

        float scale = getContext().getResources().getDisplayMetrics().density;
        // A display narrower than it is tall picks the portrait size, and a square or wider one
        // picks landscape; the +0.5f rounds rather than truncates, so portrait at density 1.5
        // gives 280*1.5+0.5 = 420.5 → 420 by 630.5 → 630 pixels.
        float[] dimensions = (display.getWidth() < display.getHeight() ? portraitSize : landscapeSize);
        addContentView(webContainer, new FrameLayout.LayoutParams(
                (int) (dimensions[0] * scale + 0.5f), (int) (dimensions[1] * scale + 0.5f)));
    }

    private void setUpTitle() {
        // Called from onCreate before addContentView, since Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable icon = getContext().getResources().getDrawable(R.drawable.twitter_icon);
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        webContainer.addView(titleView);
    }

    private void setUpWebView() {
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Passing this dialog lets the client reach its fields through the static getters below.
        webView.setWebViewClient(new TwitterDialogWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // fillParams is a shared static instance, so the same layout parameters object is used by
        // every dialog's web view.
        webView.setLayoutParams(fillParams);
        webContainer.addView(webView);
    }

    /**
     * Static accessors take the dialog as an argument rather than being instance getters; each
     * returns null if called before onCreate has run.
     */
    public static ProgressDialog getProgressDialog(TwitterDialog twitterDialog) {
        return twitterDialog.progressDialog;
    }

    public static WebView getWebView(TwitterDialog twitterDialog) {
        return twitterDialog.webView;
    }

    public static TextView getTitleView(TwitterDialog twitterDialog) {
        return twitterDialog.titleView;
    }

    public static TwitterApp.TwDialogListener getListener(TwitterDialog twitterDialog) {
        return twitterDialog.listener;
    }
}
