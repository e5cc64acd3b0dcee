package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvitra.pikura.twitterapp.TwitterApp;
import com.solvitra.pikura.twitterapp.TwitterDialog;

/**
 * Web client of TwitterDialog: shows the progress dialog while a page loads, puts the page title
 * in the dialog's title, and ends the dialog through its listener when Twitter redirects to the
 * callback url or a page fails.
 */
public class TwitterDialogWebViewClient extends WebViewClient {

	final TwitterDialog dialog;

	public TwitterDialogWebViewClient(TwitterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(TwitterApp.CALLBACK_URL)) {
			TwitterDialog.getListener(dialog).onComplete(url);
			dialog.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		TwitterDialog.getListener(dialog).onError(description);
		TwitterDialog.getProgressDialog(dialog).dismiss();
		dialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		TwitterDialog.getProgressDialog(dialog).show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = TwitterDialog.getWebView(dialog).getTitle();
		if (title != null && title.length() > 0)
			TwitterDialog.getTitleView(dialog).setText(title);
		TwitterDialog.getProgressDialog(dialog).dismiss();
	}
}
