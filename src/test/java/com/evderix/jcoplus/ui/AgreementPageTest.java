/*
 * Checks that the first-run agreement dialog loads an existing, non-empty asset page for each of
 * thirteen phone locales. For each locale it sets both the JVM default locale and the Android
 * locale list, builds the dialog on one host activity, reads the web view's last loaded URL
 * through its Robolectric shadow, and opens that file from the assets.
 */
package com.evderix.jcoplus.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.LocaleList;
import android.webkit.WebView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.dialog.RegisterAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Locale;

/**
 * The first-run agreement dialog loads register_agreement_LANGUAGE.html for the phone's language:
 * that page must be in the app's assets for every language LanguageUtil names, or the dialog is
 * blank on those phones.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest {

    @Test
    public void agreementDialogLoadsAnExistingPageInEveryNamedLanguage() throws Exception {
        Locale[] phones = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.US, Locale.GERMANY,
                new Locale("es", "ES"), Locale.FRANCE, Locale.ITALY, new Locale("pl", "PL"),
                new Locale("pt", "BR"), new Locale("ru", "RU"), Locale.JAPAN, new Locale("cs", "CZ"),
                new Locale("ko", "KR")};
        // Saved so the finally block can restore both defaults; otherwise later tests would run in
        // the last locale tried, Korean.
        Locale before = Locale.getDefault();
        LocaleList beforeList = LocaleList.getDefault();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            for (Locale phone : phones) {
                Locale.setDefault(phone);
                // Both defaults are set so the phone's language is the same whichever one the
                // dialog reads.
                LocaleList.setDefault(new LocaleList(phone));
                RegisterAgreementDialog dialog = RegisterAgreementDialog.create(host);
                String url = shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadedUrl();
                String prefix = "file:///android_asset/";
                assertTrue(phone + " -> " + url, url.startsWith(prefix + "html/register_agreement/register_agreement_"));
                // Stripping the prefix leaves the asset-relative path that open expects; open
                // throws if the page is absent.
                try (InputStream page = host.getAssets().open(url.substring(prefix.length()))) {
                    // A first read of -1 means the page exists but is empty.
                    assertTrue(phone + " -> " + url, page.read() != -1);
                }
                dialog.dismiss();
            }
        } finally {
            Locale.setDefault(before);
            LocaleList.setDefault(beforeList);
        }
    }
}
