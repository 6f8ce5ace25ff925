/*
 * Screen where the user picks whether the navigation bar, downloads, app widgets and breaking news
 * cover all sections or only favorites; breaking news can also be turned off. onCreate reads the
 * current flags from the shared AppHuffPost.settings and checks the matching radio buttons. It
 * then attaches one listener that writes each change back and saves it. Choosing favorites when
 * the caller reported none selected instead ends the activity and asks the caller to open the
 * favorites menu. Four help buttons show an explanatory image, closed by tapping it or pressing
 * back.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.HPLog;

public class SettingsSectionActivity extends Activity {

    private static HPLog hpLog = new HPLog(SettingsSectionActivity.class);
    public static String IS_FAVORITES_SELECTED = "com.ralnedor.android.IS_FAVORITES_SELECTED";
    public static String OPEN_FAVORITES_MENU = "com.ralnedor.android.OPEN_FAVORITES_MENU";

    private RadioGroup navBarRadioGroup, downloadRadioGroup, widgetRadioGroup, brNewsRadioGroup;
    private RadioGroup.OnCheckedChangeListener radioGroupLstnr;
    private ImageView helpImage;
    private ImageView navBarHelpBtn, downloadHelpBtn, widgetHelpBtn, brNewsHelpBtn;
    private RelativeLayout helpImageContainer;
    private boolean isFavoriteSelected;
    private View.OnClickListener helpBtnClickLstnr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_section);

        // Disable help buttons if it's French edition.
        navBarHelpBtn = (ImageView) findViewById(R.id.nav_bar_help_btn);
        downloadHelpBtn = (ImageView) findViewById(R.id.download_help_btn);
        widgetHelpBtn = (ImageView) findViewById(R.id.widget_help_btn);
        brNewsHelpBtn = (ImageView) findViewById(R.id.br_help_btn);
        if (VerticalList.edition.locale == EditionList.FR.locale) {
            hideHelpButtons();
        }
        helpImageContainer = (RelativeLayout) findViewById(R.id.helpImageContainer);
        helpImage = (ImageView) findViewById(R.id.helpImageView);
        helpImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                closeHelpImage();
            }
        });
        // False when the starting intent lacks the extra, which sends any favorites choice to the
        // early-finish path in the radio listener.
        isFavoriteSelected = getIntent().getBooleanExtra(IS_FAVORITES_SELECTED, false);
        // One listener serves all four help buttons and picks the image by the clicked view's id;
        // an unknown id still shows whatever image was set before.
        helpBtnClickLstnr = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.nav_bar_help_btn) {
                    helpImage.setImageResource(R.drawable.feature_img_1);
                } else if (v.getId() == R.id.download_help_btn) {
                    helpImage.setImageResource(R.drawable.feature_img_2);
                } else if (v.getId() == R.id.widget_help_btn) {
                    helpImage.setImageResource(R.drawable.feature_img_3);
                } else if (v.getId() == R.id.br_help_btn) {
                    helpImage.setImageResource(R.drawable.feature_img_4);
                }
                helpImage.setVisibility(View.VISIBLE);
                helpImageContainer.setVisibility(View.VISIBLE);
            }
        };
        navBarHelpBtn.setOnClickListener(helpBtnClickLstnr);
        downloadHelpBtn.setOnClickListener(helpBtnClickLstnr);
        widgetHelpBtn.setOnClickListener(helpBtnClickLstnr);
        brNewsHelpBtn.setOnClickListener(helpBtnClickLstnr);

        // find radio groups for different navigation types
        navBarRadioGroup = (RadioGroup) findViewById(R.id.settings_nav_group);
        downloadRadioGroup = (RadioGroup) findViewById(R.id.settings_download_group);
        widgetRadioGroup = (RadioGroup) findViewById(R.id.settings_widgets_group);
        brNewsRadioGroup = (RadioGroup) findViewById(R.id.settings_br_group);

        // load and check radio bottons for different vertical sections
        AppHuffPost.settings.loadVerticalCustomization();
        // These checks run before the listeners are attached at the end of onCreate, so setting
        // the initial state neither saves anything nor finishes the activity.
        navBarRadioGroup.check(AppHuffPost.settings.isNavBarAllVerticals ? R.id.section_all
                : R.id.section_favorites);
        downloadRadioGroup.check(AppHuffPost.settings.isDownloadAllAllVerticals ? R.id.section_all
                : R.id.section_favorites);
        widgetRadioGroup.check(AppHuffPost.settings.isAppWidgetAllVerticals ? R.id.section_all
                : R.id.section_favorites);
        // Breaking News selector
        if (AppHuffPost.settings.isBreakingNews())
            brNewsRadioGroup.check(AppHuffPost.settings.isBreakingNewsAllVerticals ? R.id.section_all
                    : R.id.section_favorites);
        else
            brNewsRadioGroup.check(R.id.section_none);

        // setup radio buttons listeners for vertical selections
        radioGroupLstnr = new RadioGroup.OnCheckedChangeListener() {
            // Shared by all four groups, which are told apart by group id; after any handled
            // change, every vertical flag is saved in one commit.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean val = false;

                // special case: if FavoriteMenu is not opened
                if (checkedId == R.id.section_favorites && !isFavoriteSelected) {
                    Intent intent = new Intent();
                    intent.putExtra(OPEN_FAVORITES_MENU, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else {
                    // Both section_favorites and section_none give false here.
                    val = checkedId == R.id.section_all ? true : false;
                    if (group.getId() == R.id.settings_nav_group) {
                        AppHuffPost.settings.isNavBarAllVerticals = val;
                    }
                    else if (group.getId() == R.id.settings_download_group) {
                        AppHuffPost.settings.isDownloadAllAllVerticals = val;
                    }
                    else if (group.getId() == R.id.settings_widgets_group) {
                        AppHuffPost.settings.isAppWidgetAllVerticals = val;
                    }
                    else if (group.getId() == R.id.settings_br_group) {
                        // Choosing none turns breaking news off but leaves
                        // isBreakingNewsAllVerticals as it was, so turning it back on restores the
                        // earlier scope until a new choice is made.
                        if (checkedId == R.id.section_none)
                            AppHuffPost.settings.setBreakingNews(false);
                        else {
                            AppHuffPost.settings.isBreakingNewsAllVerticals = val;
                            AppHuffPost.settings.setBreakingNews(true);
                        }
                        // Only breaking-news changes set a result, with no data, so the caller can
                        // tell they happened.
                        setResult(Activity.RESULT_OK);
                    }
                    AppHuffPost.settings.saveVerticalCustomization();
                }
            }
        };
        navBarRadioGroup.setOnCheckedChangeListener(radioGroupLstnr);
        downloadRadioGroup.setOnCheckedChangeListener(radioGroupLstnr);
        widgetRadioGroup.setOnCheckedChangeListener(radioGroupLstnr);
        brNewsRadioGroup.setOnCheckedChangeListener(radioGroupLstnr);
    }

    private void hideHelpButtons() {
        navBarHelpBtn.setVisibility(View.GONE);
        downloadHelpBtn.setVisibility(View.GONE);
        widgetHelpBtn.setVisibility(View.GONE);
        brNewsHelpBtn.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout in place, and clearing the URI releases the
     * shown image.
     */
    private void closeHelpImage() {
        helpImageContainer.setVisibility(View.INVISIBLE);
        helpImage.setVisibility(View.INVISIBLE);
        helpImage.setImageURI(null);
    }

    /**
     * While the help image is visible, back only closes it and the key is consumed; otherwise the
     * default handling runs, which may finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK
                && helpImageContainer.getVisibility() == View.VISIBLE) {
            closeHelpImage();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    /**
     * Reapplies the app's chosen locale after the system configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        hpLog.d("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        AppHuffPost.hpLocale.setCurrentLocale();
    }
}
