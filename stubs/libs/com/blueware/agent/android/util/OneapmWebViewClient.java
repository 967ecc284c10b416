// Stand-in for the app-monitoring agent's WebViewClient (not served): a plain WebViewClient.
package com.blueware.agent.android.util;

import android.webkit.WebViewClient;

public class OneapmWebViewClient extends WebViewClient {
}
