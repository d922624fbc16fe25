/*
 * Dialog form of the theme picker: the checked button's text becomes the selected theme, and Done
 * stores it in Constant.currentTheme and preferences, draws a random background index within that
 * theme's group, shows a toast, dismisses itself and opens MainActivity. Cancel only dismisses.
 * The views are built in onCreate, which Dialog runs when it is first shown.
 */
package com.teltario.musicmp3.players;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.musicmp3.players.Adapters.ThemesAdapter;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.Random;

public class ThemesDialog extends Dialog {

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private RadioGroup radioGroup;
    /**
     * Used when no check change happens before Done, so an untouched dialog saves themeNames[0].
     */
    private String selectedTheme= Constant.themeNames[0];
    private TextView doneBtn, cancelBtn;
    private RecyclerView mRecyclerView1, mRecyclerView2, mRecyclerView3;
    private ThemesAdapter mAdapter1, mAdapter2, mAdapter3;

    /**
     * Only passes the context on, with the default dialog theme; the layout is built later in
     * onCreate.
     */
    public ThemesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, so it sits between the
        // two calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_dialog);

        sharedPreferences = getContext().getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);

        LinearLayout mainView = (LinearLayout) findViewById(R.id.theme_dialog_background);
        if (mainView != null)
            mainView.setBackgroundResource(new Utils().getCurrentTheme(getContext()));

        doneBtn = (TextView) findViewById(R.id.theme_done_btn);
        cancelBtn = (TextView) findViewById(R.id.theme_cancel_btn);


        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.currentTheme=selectedTheme;
                // The background index is picked within the chosen theme's backgrounds, as in
                // ThemesActivity.
                int count = Constant.backgrounds1.length;
                // Matching ignores case; a name equal to neither themeNames[1] nor themeNames[2]
                // keeps backgrounds1's length, so a button text that differs from every name still
                // yields an index in range for backgrounds1.
                if (selectedTheme.equalsIgnoreCase(Constant.themeNames[1])) {
                    count = Constant.backgrounds2.length;
                } else if (selectedTheme.equalsIgnoreCase(Constant.themeNames[2])) {
                    count = Constant.backgrounds3.length;
                }
                Constant.randomNumber = new Random().nextInt(count);
                editor = sharedPreferences.edit();
                editor.putString("THEME_VALUE", Constant.currentTheme);
                // commit writes the preference synchronously on this thread before MainActivity is
                // started, where ThemesActivity uses the asynchronous apply.
                editor.commit();
                Toast.makeText(getContext(), "SELECTED : " + Constant.currentTheme, Toast.LENGTH_SHORT).show();
                ThemesDialog.this.dismiss();
                // A new MainActivity is started from the dialog's own context; no running activity
                // is finished here.
                Intent intent = new Intent(getContext(), MainActivity.class);
                getContext().startActivity(intent);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemesDialog.this.dismiss();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // checkedId is View.NO_ID when the group is cleared. The saved value is the button's
                // visible text, so it matches a themeNames entry only when that text equals the
                // name exactly.
                if (rb != null && checkedId > View.NO_ID) {
                    selectedTheme = rb.getText().toString();
                }

            }
        });


        // Only the first two groups get preview strips in this dialog, backgrounds1 and
        // backgrounds2, though the dark theme can still be chosen.
        mRecyclerView1 = (RecyclerView) findViewById(R.id.default1_recycler_view);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.default2_recycler_view);

        mAdapter1 = new ThemesAdapter(getContext(), Constant.backgrounds1);
        mRecyclerView1.setAdapter(mAdapter1);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        mAdapter2 = new ThemesAdapter(getContext(), Constant.backgrounds2);
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


    }
}
