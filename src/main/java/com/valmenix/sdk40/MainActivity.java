/*
 * Wires a one-screen activity to the Val and AdConfig helpers. onCreate inflates activity_main,
 * initialises Val once, then gives each of four buttons a listener that forwards to one Val call.
 * The load, show and load-and-show buttons all pass "default", and the back key goes to
 * AdConfig.showExitAds.
 */
package com.valmenix.sdk40;

import a.a.AdConfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import wid.pub.Val;

public class MainActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Val.init runs after setContentView and before any listener is attached, so it has
        // already run by the time any button can be clicked.
        Val.init(this);

        Button bt_b = (Button) findViewById(R.id.bt_banner);
        bt_b.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
			{
                Val.showBanner(MainActivity.this, 2);
        	}
        });

        Button bt_l = (Button) findViewById(R.id.bt_load);
        bt_l.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Val.loadAds("default", MainActivity.this);
            }
        });
        
        Button bt_s = (Button) findViewById(R.id.bt_show);
        bt_s.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				Val.showAds("default", MainActivity.this);
            }
        });
        
        Button bt_ls = (Button) findViewById(R.id.bt_loadandshow);
        bt_ls.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Val.loadAndShow("default", MainActivity.this);
            }
        });
    }

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so whether back closes the activity depends only on
		// showExitAds.
		AdConfig.showExitAds(this);
	}
}
