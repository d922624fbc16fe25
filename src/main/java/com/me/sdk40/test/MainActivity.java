/*
 * Wires a one-screen activity to the Val and AdConfig helpers. onCreate inflates activity_main and
 * gives each of four buttons a listener that forwards to one Val call, and the back key goes to
 * AdConfig.showExitAds. The load, show and load-and-show buttons all pass "play_game".
 */
package com.me.sdk40.test;

import add.a.AdConfig;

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
        // Val.init runs here, before the layout is set, and again after it, so it is called twice
        // on each onCreate.
        Val.init(this);

        setContentView(R.layout.activity_main);

        Val.init(this);

        Button bt_b = (Button) findViewById(R.id.bt_banner);
        bt_b.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
			{
                Val.showBanner(MainActivity.this, 4);
        	}
        });

        Button bt_l = (Button) findViewById(R.id.bt_load);
        bt_l.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Val.loadAds("play_game", MainActivity.this);
            }
        });
        
        Button bt_s = (Button) findViewById(R.id.bt_show);
        bt_s.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				Val.showAds("play_game", MainActivity.this);
            }
        });
        
        Button bt_ls = (Button) findViewById(R.id.bt_loadandshow);
        bt_ls.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Val.loadAndShow("play_game", MainActivity.this);
            }
        });
    }

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so this override never finishes the activity itself.
		AdConfig.showExitAds(this);
	}
}
