/*
 * Shows one advertisement stored in the local server database. The ad id comes from the ID_DATA
 * intent extra; the ad's title goes into the toolbar text and its HTML description is rendered in
 * a WebView. A StatusUser task runs with 1 in onCreate and with 0 in onDestroy, bracketing the
 * time the screen is open. The back action returns to MainActivity instead of the previous screen.
 */
package com.daldetro.barfaknewyearnight;

import ActionView.ActionView;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.HashMap;

import server.ServerDataBase;
import server.StatusUser;

public class ShowAdvertisingActivity extends AppCompatActivity
{
    /**
     * Intent extra key for the ad id; a missing extra reads as 0.
     */
    public static String ID_DATA="id_data";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_advertising);
        new StatusUser(getApplicationContext(), 1).execute();
        Typeface typeFaceTextView = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");

        Toolbar toolbar1 = (Toolbar) findViewById(R.id.tool_bar1);
        setSupportActionBar(toolbar1);
        ActionView action_back=(ActionView)findViewById(R.id.actionback);
        TextView title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setTypeface(typeFaceTextView);

        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
                // removes the activities above it, instead of stacking a new copy.
                Intent intent = new Intent(ShowAdvertisingActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Intent mIntent = getIntent();
        int intValue = mIntent.getIntExtra(ID_DATA, 0);

        ServerDataBase sqldb=new ServerDataBase(this);
        // getSingleAdv returns the row as a map keyed by ServerDataBase column names; only TITLE
        // and DESCRIPTION are read from it.
        HashMap<String,String> item=sqldb.getSingleAdv(intValue);
        title_tv.setText(item.get(ServerDataBase.TITLE));
        WebView webview = (WebView) findViewById(R.id.webView);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);


        webview.setFocusableInTouchMode(false);


        webview.setFocusable(false);
        // The description is HTML text loaded with no base URL, so relative links and images
        // inside it have nothing to resolve against.
        webview.loadDataWithBaseURL(null, item.get(ServerDataBase.DESCRIPTION), "text/html", "utf-8", null);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        new StatusUser(getApplicationContext(), 0).execute();
    }
}
