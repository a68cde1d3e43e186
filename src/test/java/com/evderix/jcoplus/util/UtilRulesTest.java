/*
 * Checks, under Robolectric, rules kept by the util classes. These cover the app server URL and
 * China flags that follow the country set on IoTSmart, with a system property overriding the URL.
 * They also cover lenient number parsing with defaults, date building and formatting round trips,
 * DeviceCache views and edits, the remembered-password encoding and hex digests, file-size text,
 * and Wi-Fi detection. setUp saves the server-URL property and the current country, and tearDown
 * restores both and releases the device cache. This keeps tests that change shared static state
 * from leaking into one another.
 */
package com.evderix.jcoplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.account.util.RememberUtil;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules carried by the util classes: server and region choice, lenient parsing,
 * date conversions, the device cache and the remembered-password/sign encodings.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * Null here means the property was unset, so tearDown clears it instead of setting it, since
     * System.setProperty rejects a null value.
     */
    private String savedUrl;
    private IoTSmart.Country savedCountry;

    @Before
    public void setUp() {
        savedUrl = System.getProperty(CountryUtils.APP_SERVER_URL_PROPERTY);
        savedCountry = IoTSmart.getCountry();
    }

    @After
    public void tearDown() {
        if (savedUrl == null) {
            System.clearProperty(CountryUtils.APP_SERVER_URL_PROPERTY);
        } else {
            System.setProperty(CountryUtils.APP_SERVER_URL_PROPERTY, savedUrl);
        }
        IoTSmart.setCountry(savedCountry, null);
        // The cache is a singleton, so devices stored by one test would otherwise still be there
        // in the next.
        DeviceCache.getInstance().release();
    }

    /**
     * Builds a Country with just its ISO code and domain abbreviation filled in, the two values
     * the region cases below vary.
     */
    private static IoTSmart.Country country(String iso, String domain) {
        IoTSmart.Country c = new IoTSmart.Country();
        c.isoCode = iso;
        c.domainAbbreviation = domain;
        return c;
    }

    @Test
    public void serverAndChinaRulesFollowChosenCountryUnlessUrlIsSet() {
        // Cleared first so the chosen country decides the URL; a leftover property would win over
        // every case below.
        System.clearProperty(CountryUtils.APP_SERVER_URL_PROPERTY);
        // With no country chosen, the URL still falls back to the China server, yet the user does
        // not count as a China registrant.
        IoTSmart.setCountry(null, null);
        assertEquals(ServiceConstants.SERVER_ADDRESS_CHINA, CountryUtils.getAppServerUrl());
        assertFalse(CountryUtils.userIsChinaRegister());

        IoTSmart.setCountry(country("CHN", "cn"), null);
        assertEquals(ServiceConstants.SERVER_ADDRESS_CHINA, CountryUtils.getAppServerUrl());
        assertTrue(CountryUtils.userIsChinaRegister());
        assertTrue(CountryUtils.showAliyunInfo());

        IoTSmart.setCountry(country("DEU", "DE"), null);
        // Germany, the USA and Singapore each map to their own server constant.
        assertEquals(ServiceConstants.SERVER_ADDRESS_GERMANY, CountryUtils.getAppServerUrl());
        assertFalse(CountryUtils.userIsChinaRegister());
        assertFalse(CountryUtils.showAliyunInfo());
        IoTSmart.setCountry(country("USA", "us"), null);
        assertEquals(ServiceConstants.SERVER_ADDRESS_AMERICA, CountryUtils.getAppServerUrl());
        IoTSmart.setCountry(country("SGP", "sg"), null);
        assertEquals(ServiceConstants.SERVER_ADDRESS_SINGAPORE, CountryUtils.getAppServerUrl());

        // Set while Singapore is still the country, so this shows the property overrides the
        // country's server.
        System.setProperty(CountryUtils.APP_SERVER_URL_PROPERTY, "http://localhost:1/app");
        assertEquals("http://localhost:1/app", CountryUtils.getAppServerUrl());
    }

    @Test
    public void numberParsingFallsBackToDefaultOnBadOrEmptyInput() {
        // Surrounding spaces are accepted, and fractions are cut toward zero rather than rounded:
        // "3.0" gives 3 and 7.9 gives 7. Text that does not parse, and empty text, give the
        // default; the one-argument form gives 0 for null.
        assertEquals(42, DataUtil.convertToInt(" 42 ", -1));
        assertEquals(3, DataUtil.convertToInt("3.0", -1));
        assertEquals(7, DataUtil.convertToInt(7.9d, -1));
        assertEquals(-1, DataUtil.convertToInt("abc", -1));
        assertEquals(-1, DataUtil.convertToInt("", -1));
        assertEquals(0, DataUtil.convertToInt(null));
        assertEquals(1700000000123L, DataUtil.convertToLong("1700000000123", 0));
        assertEquals(5L, DataUtil.convertToLong("x", 5));
        assertEquals(1.5f, DataUtil.convertToFloat("1.5", 0), 0f);
        assertEquals(2f, DataUtil.convertToFloat("", 2f), 0f);
        // "1" counts as true and "false" as false, while unrecognised text such as "maybe" returns
        // the default.
        assertTrue(DataUtil.convertToBoolean("1", false));
        assertFalse(DataUtil.convertToBoolean("false", true));
        assertTrue(DataUtil.convertToBoolean("maybe", true));
        assertTrue(DataUtil.isEmpty(null));
        assertTrue(DataUtil.isNotEmpty(Arrays.asList(1)));
    }

    @Test
    public void dateConversionsRoundTripAndBoundDays() {
        // Months are 1-based here: 2 is February, as the "-02-" in the text and getMonth returning
        // 2 show. A leap day is used so the calendar has to accept 29 February.
        long t = DateTimeUtil.getTimeMillis(2024, 2, 29, 13, 5, 9);
        String text = DateTimeUtil.getTimeStringDefaultPattern(t);
        assertEquals("2024-02-29 13:05:09", text);
        assertEquals(t, DateTimeUtil.convertStringTimeToLong(text, DateTimeUtil.DEFAULT_PATTERN));
        // The compact pattern parses to the same millisecond value, and unparseable text gives 0.
        assertEquals(t, DateTimeUtil.convertStringTimeToLong("20240229130509", "yyyyMMddHHmmss"));
        assertEquals(0, DateTimeUtil.convertStringTimeToLong("not a date", DateTimeUtil.DEFAULT_PATTERN));
        assertEquals(2, DateTimeUtil.getMonth(t));
        // getTimeInDay counts seconds since midnight: 13*3600 + 5*60 + 9 = 47109.
        assertEquals(13 * 3600 + 5 * 60 + 9, DateTimeUtil.getTimeInDay(t));

        // formatDate gives the first millisecond of the day and formatDateDay the last. Their gap
        // is 86,399,999 ms, and one millisecond later is the start of 1 March, so the leap day
        // rolls over into March.
        long dayStart = DateTimeUtil.formatDate(2024, 2, 29);
        long dayEnd = DateTimeUtil.formatDateDay(2024, 2, 29);
        assertEquals(0, DateTimeUtil.getTimeInDay(dayStart));
        assertEquals(29, DateTimeUtil.getDayOfMonth(dayStart));
        assertEquals(24L * 3600 * 1000 - 1, dayEnd - dayStart);
        assertEquals(DateTimeUtil.formatDate(2024, 3, 1), dayEnd + 1);

        assertEquals("2024-02-29", DateUtil.getCommentDate(t));
        assertEquals("2024-02-29", DateUtil.getCommentDate(text));
        // Takes the epoch milliseconds as a decimal string.
        assertEquals("13:05", DateUtil.getHourMinuteFromDate(String.valueOf(t)));
        assertEquals(t, DateUtil.parseDate(text, "yyyy-MM-dd HH:mm:ss"));
        // 2024-02-29 is a Thursday; its week starts on Monday the 26th, and a Sunday belongs to the week before.
        assertEquals("2024-02-26", DateUtil.getFormatTime(DateUtil.getThisWeekMonday(new java.util.Date(t)).getTime(), "yyyy-MM-dd"));
        // Sunday 3 March 2024 maps back to Monday 26 February.
        long sunday = DateTimeUtil.getTimeMillis(2024, 3, 3, 10, 0, 0);
        assertEquals("2024-02-26", DateUtil.getFormatTime(DateUtil.getThisWeekMonday(new java.util.Date(sunday)).getTime(), "yyyy-MM-dd"));

        // Today's date comes from the clock, so isDateToday holds for it. A date in the next year
        // is not valid, and getHour0Time equals the start of today.
        long now = System.currentTimeMillis();
        int y = DateTimeUtil.getYear(now);
        int m = DateTimeUtil.getMonth(now);
        int d = DateTimeUtil.getDayOfMonth(now);
        assertTrue(DateUtil.isDateToday(y, m, d));
        assertTrue(DateUtil.validDate(y, m, d));
        assertFalse(DateUtil.validDate(y + 1, 1, 1));
        assertEquals(DateTimeUtil.formatDate(y, m, d), DateUtil.getHour0Time());
    }

    /**
     * Every test device has product key "pk", so the key for getDeviceForPkdn is "pk" followed by
     * the device name, for example "pkn3". owned 1 marks the user's own device, and status 1 is
     * the only status counted as online below.
     */
    private static DeviceInfoBean device(String iotId, String name, int owned, int status, String nick) {
        DeviceInfoBean b = new DeviceInfoBean();
        b.setIotId(iotId);
        b.setProductKey("pk");
        b.setDeviceName(name);
        b.setOwned(owned);
        b.setStatus(status);
        b.setNickName(nick);
        return b;
    }

    @Test
    public void deviceCacheServesOwnedAndOnlineViewsOfTheStoredList() {
        List<DeviceInfoBean> list = new ArrayList<>(Arrays.asList(
                device("u-mine-on", "n1", 1, 1, "Door"),
                device("u-shared-on", "n2", 0, 1, ""),
                device("u-mine-off", "n3", 1, 3, "Yard")));
        DeviceCache cache = DeviceCache.getInstance();
        cache.setDeviceCacheList(list);
        // The device page clears its own list before the next query; the cache keeps what was stored.
        list.clear();

        assertTrue(cache.isLoadDevice());
        // Only devices with owned 1 appear, in the order they were stored.
        assertEquals(Arrays.asList("u-mine-on", "u-mine-off"), cache.getAllMyDeviceIds());
        List<DeviceInfoBean> online = cache.getOnlineDeviceList();
        // Status 1 devices keep their stored order, so the owned one comes first and the shared
        // one is at index 1.
        assertEquals(2, online.size());
        assertEquals("u-shared-on", online.get(1).getIotId());
        assertEquals("u-mine-off", cache.getDeviceForPkdn("pkn3").getIotId());
        assertEquals("Door", cache.getDeviceNickByDeviceName("n1"));
        // An empty nickname falls back to the device name.
        assertEquals("n2", cache.getDeviceNickByDeviceName("n2"));

        cache.updateDeviceNickName("u-shared-on", "Hall");
        cache.removeDevice("u-mine-on");
        assertEquals("Hall", cache.getDevice("u-shared-on").getNickName());
        assertEquals(Arrays.asList("u-mine-off"), cache.getAllMyDeviceIds());
        // One of three devices was removed, leaving two.
        assertEquals(2, cache.getDeviceCacheList().size());

        // release both empties the store and clears the loaded flag.
        cache.release();
        assertFalse(cache.isLoadDevice());
        assertTrue(cache.getAllMyDevices().isEmpty());
    }

    @Test
    public void rememberedPasswordRoundTripsAndDigestsAreStableHex() {
        // The nanoTime suffix makes the account new on each run. The saved entry is read back at
        // index 0.
        String account = "r4-" + System.nanoTime();
        // The password mixes non-ASCII letters, a space and the characters + / =, to test that the
        // encoding round-trips them.
        RememberUtil.saveAccount(new ArrayList<>(), account, "pä 密码+/=");
        AccountBean saved = RememberUtil.getDataList().get(0);
        assertEquals(account, saved.getAccount());
        assertNotEquals("pä 密码+/=", saved.getPassword());
        assertEquals("pä 密码+/=", StringEncrypt.decodeToString(saved.getPassword()));
        // Undecodable input yields an empty string rather than an exception.
        assertEquals("", StringEncrypt.decodeToString("%%%"));

        byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
        // This is the standard SHA-256 value for "abc", in lowercase hex; the MD5 helper below
        // gives uppercase.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                StringEncrypt.Encrypt(data, "SHA-256"));
        assertEquals(StringEncrypt.Encrypt(data, "SHA-256"), StringEncrypt.SHA256(data));
        // MD5("") holds a 0x00 byte: each byte stays two hex digits.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncryptUtils.encryptMD5ToString(""));
    }

    @Test
    public void fileSizesKeepTheirDecimals() {
        // 1536 bytes is 1.5 KiB. 30436 MiB is 30436/1024 = 29.7227 GiB, shown with two decimals as
        // 29.72.
        assertEquals("1.5K", StringUtil.formatFileSizeFF(1536));
        assertEquals("29.72G", StringUtil.formatFileSizeFF(30436L * 1024 * 1024));
    }

    @Test
    public void wifiOnAPhoneWithoutMobileRadioIsWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A null mobile entry mimics a phone with no mobile radio, so getNetState must report
        // Wi-Fi without any mobile network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals(NetworkStatusType.WIFI, NetworkUtil.getNetState(RuntimeEnvironment.getApplication()));
    }
}
