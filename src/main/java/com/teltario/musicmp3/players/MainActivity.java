package com.teltario.musicmp3.players;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Fragments.AlbumsFragment;
import com.teltario.musicmp3.players.Fragments.GenresFragment;
import com.teltario.musicmp3.players.Fragments.MyFilesFragment;
import com.teltario.musicmp3.players.Fragments.PlaylistFragment;
import com.teltario.musicmp3.players.Listeners.FragmentBackPressedListener;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.Iterator;

/**
 * The main screen: a small top bar that opens Setting and ThemesDialog, and a pager with the
 * Albums, Genres, Playlists and My Files pages. My Files is the last page, because back at the top
 * of its folders moves the pager to page 2 (Playlists).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int PAGE_ALBUMS = 0;
    public static final int PAGE_GENRES = 1;
    public static final int PAGE_PLAYLISTS = 2;
    public static final int PAGE_MY_FILES = 3;

    /**
     * Minimum length in ms that Constant.allSongs was last filtered by, so that a changed filter
     * time reloads the list first and songs hidden by a longer time come back.
     */
    private static long filteredBelow = 0;

    /**
     * The laid-out screen that My Files blurs behind its dialogs.
     */
    public RelativeLayout mainContainer;
    private ViewPager mPager;
    private TabLayout tabLayout;
    private TextView settingBtn, themesBtn;
    private FragmentBackPressedListener fragmentBackPressedListener;
    /**
     * The theme background the pages were built with; a different one on resume rebuilds them.
     */
    private int appliedTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The pages read both values while they are built.
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        Constant.LANGUAGE_POSITION = sharedPreferences.getInt(Constant.LANGUAGE_STATE, 0);
        Constant.firstCreated = sharedPreferences.getBoolean(Constant.FIRST_CREATED, true);

        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        mPager = (ViewPager) findViewById(R.id.main_pager);
        tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        settingBtn = (TextView) findViewById(R.id.main_setting_btn);
        themesBtn = (TextView) findViewById(R.id.main_themes_btn);
        settingBtn.setOnClickListener(this);
        themesBtn.setOnClickListener(this);
        // All four pages are kept, so My Files keeps its folder while another page is shown.
        mPager.setOffscreenPageLimit(3);

        filterShortSongs();
        buildPages();
        // The pages just built already show the current language and theme.
        Constant.languageChange = false;
        Constant.themeChange = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter runs first so that it is never skipped by the other checks.
        boolean songsChanged = filterShortSongs();
        if (songsChanged || Constant.languageChange || Constant.themeChange
                || appliedTheme != new Utils().getCurrentTheme(this)) {
            Constant.languageChange = false;
            Constant.themeChange = false;
            buildPages();
        }
    }

    /**
     * Sets the labels and the theme background, then puts new pages in the pager in place of any
     * earlier ones, on the page that was shown.
     */
    private void buildPages() {
        appliedTheme = new Utils().getCurrentTheme(this);
        mainContainer.setBackgroundResource(appliedTheme);
        settingBtn.setText(getResources().getStringArray(R.array.Setting)[Constant.LANGUAGE_POSITION]);
        themesBtn.setText(getResources().getStringArray(R.array.Themes)[Constant.LANGUAGE_POSITION]);

        int currentPage = mPager.getCurrentItem();
        mPager.setAdapter(null);
        // The pager adapter finds pages by tag, so the old fragments go first or they would be
        // shown again as they are.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.getFragments().isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
        fragmentBackPressedListener = null;
        mPager.setAdapter(new PagesAdapter(fragmentManager));
        mPager.setCurrentItem(currentPage);
        tabLayout.setupWithViewPager(mPager);
    }

    /**
     * With Settings > Filter short clips set, takes the songs shorter than the filter time out of
     * Constant.allSongs, the list that the Albums and Genres pages, Recently Added and Search
     * read. Returns true when the list changed.
     */
    private boolean filterShortSongs() {
        if (!Constant.filterShortList) {
            return false;
        }
        // Constant.filterTime holds milliseconds as text; null means the saved time or 20 s.
        String filterTime = Constant.filterTime;
        if (filterTime == null) {
            filterTime = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE).getString("CURRENT_TIME", "20000");
        }
        long minLength = Long.parseLong(filterTime);
        boolean changed = false;
        if (minLength != filteredBelow) {
            // The same scan as the splash's, so songs an earlier, longer time hid come back.
            Constant.allSongs.clear();
            Constant.allSongs.addAll(Constant.getAllSongsFromDir(this,
                    Environment.getExternalStorageDirectory().getParentFile().getParentFile().getAbsolutePath(),
                    true));
            filteredBelow = minLength;
            changed = true;
        }
        for (Iterator<Song> iterator = Constant.allSongs.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getLength() < minLength) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    public ViewPager getMpager() {
        return mPager;
    }

    /**
     * My Files sets itself here; back on its page then goes up a folder.
     */
    public void setFragmentBackPressedListener(FragmentBackPressedListener fragmentBackPressedListener) {
        this.fragmentBackPressedListener = fragmentBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == PAGE_MY_FILES && fragmentBackPressedListener != null) {
            fragmentBackPressedListener.onFragmentBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_setting_btn:
                startActivity(new Intent(this, Setting.class));
                break;
            case R.id.main_themes_btn:
                new ThemesDialog(this).show();
                break;
        }
    }

    /**
     * The four pages, titled in the chosen language.
     */
    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_ALBUMS:
                    return new AlbumsFragment();
                case PAGE_GENRES:
                    return new GenresFragment();
                case PAGE_PLAYLISTS:
                    return new PlaylistFragment();
                default:
                    return new MyFilesFragment();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.array.Albums, R.array.Genres, R.array.Playlists, R.array.My_Files};
            return getResources().getStringArray(titles[position])[Constant.LANGUAGE_POSITION];
        }
    }
}
