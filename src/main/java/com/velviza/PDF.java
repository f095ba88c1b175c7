/*
 * Displays a document whose web address arrives in the pdfurl intent extra. It loads the document
 * inside an embedded online viewer in a WebView with JavaScript enabled, and hides the progress
 * bar once a page finishes loading.
 */
package com.velviza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PDF extends AppCompatActivity {
    WebView webview;
    ProgressBar progressbar;
    String pdfurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        webview=findViewById(R.id.webview);
        progressbar=findViewById(R.id.progressbar);


        Intent i=getIntent();
         pdfurl=i.getStringExtra("pdfurl");

        webview.getSettings().setJavaScriptEnabled(true);
        // Uri.encode percent-encodes the address, so its slashes, query and ampersands travel as
        // the value of a single url parameter.
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+ Uri.encode(pdfurl));

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url)
            {
                progressbar.setVisibility(View.GONE);
            }
        });
    }
}
