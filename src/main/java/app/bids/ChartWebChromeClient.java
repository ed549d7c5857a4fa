/*
 * Web chrome client that only forwards progress changes to the default implementation and adds no
 * behaviour.
 */
package app.bids;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ChartWebChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }
}
