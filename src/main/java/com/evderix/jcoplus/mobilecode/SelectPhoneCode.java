/*
 * Builder that collects an optional title and colour strings, then launches CountryListActivity
 * for a result. Call with(activity), chain any setters, then call select(). Values never set are
 * sent as null extras.
 */
package com.evderix.jcoplus.mobilecode;

import android.app.Activity;
import android.content.Intent;

import com.evderix.jcoplus.account.activity.CountryListActivity;

/**
 * Opens the country list to pick a telephone calling code. The choice comes back to the activity's
 * onActivityResult with result code RESULT_CODE and the AreaCodeModel under EXTRA_AREA_CODE.
 */
public class SelectPhoneCode {

    /**
     * Callers compare the requestCode in onActivityResult with REQUEST_CODE to tell this pick
     * apart from their other requests.
     */
    public static final int REQUEST_CODE = 4369;
    public static final int RESULT_CODE = 4368;
    public static final String EXTRA_AREA_CODE = "AreaCodeModel";

    private final Activity activity;
    private String title;
    private String stickHeaderColor;
    private String titleBgColor;
    private String titleTextColor;

    private SelectPhoneCode(Activity activity) {
        this.activity = activity;
    }

    public static SelectPhoneCode with(Activity activity) {
        return new SelectPhoneCode(activity);
    }

    public SelectPhoneCode setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectPhoneCode setStickHeaderColor(String color) {
        this.stickHeaderColor = color;
        return this;
    }

    public SelectPhoneCode setTitleBgColor(String color) {
        this.titleBgColor = color;
        return this;
    }

    public SelectPhoneCode setTitleTextColor(String color) {
        this.titleTextColor = color;
        return this;
    }

    public void select() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        // Always sent as true from this builder. Every other extra comes from the setters.
        intent.putExtra(CountryListActivity.EXTRA_PHONE_CODE, true);
        intent.putExtra(CountryListActivity.EXTRA_TITLE, title);
        intent.putExtra(CountryListActivity.EXTRA_HEADER_COLOR, stickHeaderColor);
        intent.putExtra(CountryListActivity.EXTRA_TITLE_BG_COLOR, titleBgColor);
        intent.putExtra(CountryListActivity.EXTRA_TITLE_TEXT_COLOR, titleTextColor);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
