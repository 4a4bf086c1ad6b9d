/*
 * Shows a full-screen translucent dialog whose WebView posts the user's region and household ids
 * to the card payment URL taken from resources. All the work is queued onto the UI thread, and
 * nothing is shown when the activity is finishing or no user is logged in. On key-up of an OK key,
 * the dialog runs JavaScript that clicks the page element with id pay_me, so the page's pay
 * control can be triggered with an OK key. Navigations stay inside the WebView, and a progress bar
 * is visible while each page loads.
 */
package com.dramevan.NBNTV;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidKeys;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNMiscHelper extends MiscHelper
{
    private static final String PAY_BUTTON_ID   = "pay_me";
    private static final String HH_ID_PARAM     = "bcc_house_hold_id";
    private static final String REGION_ID_PARAM = "bcc_region_id";
    /**
     * Used when the user's region id equals Integer.MIN_VALUE.
     */
    private static final long DEFAULT_REGION_ID = 15;

    /**
     * Format template in which %s is an element id; it creates a click event that bubbles and can
     * be cancelled, then dispatches it on that element.
     */
    private static final String JS_CLICK        = 
        "javascript:var evt=document.createEvent('HTMLEvents'); evt.initEvent('click', true, true);" +
        "document.getElementById('%s').dispatchEvent(evt);";

    /**
     * Example: region 15 and household 42 give "bcc_region_id=15&bcc_house_hold_id=42"; both
     * values are numbers, so no URL encoding is needed.
     */
    private static String makeCardParams(long regionId, long hhId)
    {
        String  params = REGION_ID_PARAM + "=" + regionId 
                       + "&" + HH_ID_PARAM + "=" + hhId;
        return params;
    }

    private static String makeJsClick(String buttonId)
    {
        return String.format(JS_CLICK, buttonId);
    }

    public static void payWithCardDialog(final Activity activity)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity.isFinishing())
                    return;

                Household user = TheApplication.getAuthManager().getUser();
                Log.eIf(128, user == null);
                if (user == null)
                    return;

                long regionId = user.getRegionId();
                // The region is a long, but the unset marker is compared against the int minimum.
                regionId = regionId == Integer.MIN_VALUE ? DEFAULT_REGION_ID : regionId;

                String params = makeCardParams(regionId, user.getId());

                Dialog dlg = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                {
                    // Filled in onCreate, which Dialog runs when show() is called after
                    // setContentView below, so it finds the same nbn_wv as the outer webView; key
                    // events arrive only after show.
                    private WebView webView;
                    @Override
                    public boolean dispatchKeyEvent(android.view.KeyEvent event)
                    {
                        // Key-up of OK is consumed here; key-down and all other keys take the
                        // normal dialog path, which includes back cancelling the dialog.
                        if (event.getAction() == KeyEvent.ACTION_UP && AndroidKeys.isOkKey(event.getKeyCode()))
                        {
                            String buttonId = PAY_BUTTON_ID;
                            webView.loadUrl(makeJsClick(buttonId));
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    };

                    @Override
                    protected void onCreate(Bundle savedInstanceState)
                    {
                        super.onCreate(savedInstanceState);
                        webView = findViewById(R.id.nbn_wv);
                    };
                };
                // Window features must be requested before setContentView.
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.nbn_card_payment);
                dlg.setCancelable(true);

                final ProgressBar progress = dlg.findViewById(R.id.pb);
                WebView webView = dlg.findViewById(R.id.nbn_wv);
                // On devices that are neither set-top boxes nor TVs, focus starts on the edit
                // field.
                if (!DeviceTypeChecker.INSTANCE.isStbOrTv())
                {
                    EditText edit = dlg.findViewById(R.id.edit);
                    edit.setFocusable(true);
                    edit.requestFocus();
                }
                WebSettings settings = webView.getSettings();
                settings.setDisplayZoomControls(false);
                // Pinch zoom works, while the on-screen zoom buttons stay hidden.
                settings.setBuiltInZoomControls(true);
                // Needed for the javascript: click sent from dispatchKeyEvent.
                settings.setJavaScriptEnabled(true);
                // Passing true also clears the disk cache files, so the payment page is fetched
                // anew.
                webView.clearCache(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                String url = TextHelper.getString(R.string.pay_card_url);
                byte[] bytes;
                // getBytes throws when the named charset is not supported; the catch then falls
                // back to the platform default charset.
                try
                {
                    bytes = params.getBytes("BASE64");
                }
                catch (Exception e1)
                {
                    bytes = params.getBytes();
                }
                // The params are sent as the POST body.
                webView.postUrl(url, bytes);

                webView.setWebViewClient(new WebViewClient()
                {
                    @Override 
                    public void onPageFinished(android.webkit.WebView view, String url) 
                    {
                        super.onPageFinished(view, url);
                        progress.setVisibility(View.INVISIBLE);
                    }
                    
                    @Override
                    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) 
                    {
                        super.onPageStarted(view, url, favicon);
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Loading the URL here and returning true keeps every link inside this
                        // dialog's WebView.
                        view.loadUrl(url);
                        return true;
                    }
                });

                dlg.show();
            }
        });
    }
}
