package com.teltario.musicmp3.players;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import billing.Billing;

/**
 * Settings > Remove Ads. The buy button asks the billing service for the "remove ads" purchase:
 * when it is paid, Utils.setAdStaus stores it and Settings hides its Remove Ads row; when it is
 * not, nothing is stored and the status line says so.
 */
public class RemoveAdsActivity extends AppCompatActivity {

    private TextView removeAdsStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        TextView removeAdsHeading = (TextView) findViewById(R.id.remove_ads_heading);
        Button removeAdsBuy = (Button) findViewById(R.id.remove_ads_buy);
        removeAdsStatus = (TextView) findViewById(R.id.remove_ads_status);

        removeAdsHeading.setText(getResources().getStringArray(R.array.Remove_Ads)[Constant.LANGUAGE_POSITION]);
        removeAdsBuy.setText(getResources().getStringArray(R.array.Remove_Ads_Buy)[Constant.LANGUAGE_POSITION]);

        removeAdsBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Billing.purchase(RemoveAdsActivity.this, Billing.REMOVE_ADS)) {
                    Utils.setAdStaus(RemoveAdsActivity.this, true);
                    removeAdsStatus.setText(getResources().getStringArray(R.array.Remove_Ads_Paid)[Constant.LANGUAGE_POSITION]);
                } else {
                    removeAdsStatus.setText(getResources().getStringArray(R.array.Remove_Ads_Unpaid)[Constant.LANGUAGE_POSITION]);
                }
            }
        });
    }
}
