/*
 * Static helpers for text shown in the app and sent to devices: IP, duration and byte-size
 * formatting, key=value parsing, masking, command strings built from maps, record plan checks,
 * recorded days of a month, RSA encryption with a built-in public key, and hex and byte
 * conversion. The methods hold no shared state and can be called in any order. getIpAddressByInt
 * relies on intToByteArray, formatFileSizeFF on decimals, and getSharOriginData on strToBytes and
 * byteMerger. isPasswordStrong also shows a toast through ToastUtil when its check fails.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.model.RecordPlan;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class StringUtil {

    public static boolean isEmail(String string) {
        if (isEmpty(string)) {
            return false;
        }
        // The only check is for an "@" anywhere in a non-empty string.
        return string.contains("@");
    }

    public static String getIpAddressByInt(int i) {
        byte[] bytes = intToByteArray(i);

        String ipaddress = "";
        for (int j = bytes.length - 1; j >= 0; j--) {
            ipaddress += (bytes[j] & 0xFF);
            if (j > 0) {
                ipaddress += ".";
            }
        }
        return ipaddress;

    }

    private static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        // Index 0 holds bits 24 to 31 and index 3 holds bits 0 to 7.
        result[0] = (byte) ((i >>> (3 - 0) * 8) & 0xFF);
        result[1] = (byte) ((i >>> (3 - 1) * 8) & 0xFF);
        result[2] = (byte) ((i >>> (3 - 2) * 8) & 0xFF);
        result[3] = (byte) ((i >>> (3 - 3) * 8) & 0xFF);
        return result;
    }

    public static String getTimeFormatMills(long totalTime) {
        // Integer division drops the milliseconds, and hours never wrap at 24: 3725000 ms gives
        // 3725 s, then hour 1, minute 2, second 5, so "01:02:05".
        totalTime = totalTime / 1000;
        int hour = (int) (totalTime / 3600);
        totalTime -= hour * 3600;
        int minute = (int) (totalTime / 60);
        totalTime -= minute * 60;
        int second = (int) (totalTime);
        return getZeroStr(hour) + ":" + getZeroStr(minute) + ":" + getZeroStr(second);
    }

    public static String getTimeFormatSeconds(int totalSeconds) {
        return getTimeFormatMills(totalSeconds * 1000);
    }

    public static String getZeroStr(int x) {
        // Pads to two digits only, so 100 hours prints as "100".
        return x < 10 ? "0" + String.valueOf(x) : String.valueOf(x);
    }

    public static boolean containsWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the ";\r\n" or "\r\n" that ends a device reply: "a=1;\r\n" gives "a=1".
     */
    public static String trimReplyEnd(String reply) {
        // This check comes first because ";\r\n" also ends with "\r\n", and the other branch would
        // leave the ";" behind.
        if (reply.endsWith(";\r\n")) {
            return reply.substring(0, reply.lastIndexOf(";\r\n"));
        }
        return reply.endsWith("\r\n") ? reply.substring(0, reply.lastIndexOf("\r\n")) : reply;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 将str转换成map
     *
     * @param params
     * @param split  分割符
     * @return
     */
    public static Map<String, String> strToMap(String params, String split) {
        // Empty input gives null rather than an empty map.
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(split)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // String.split treats split as a regular expression, so a separator such as "|" or "."
        // must be passed already escaped.
        String[] pairs = params.split(split);
        for (String str : pairs) {
            // indexOf > 0 skips pieces with no "=" and pieces with an empty key such as "=x".
            if (!isEmpty(str) && str.indexOf("=") > 0) {
                String[] keyAndValue = str.split("=");
                String key;
                String value;
                key = keyAndValue[0].trim();
                // For "a=", split drops the trailing empty piece, so the value becomes "". For
                // "a=b=c", only "b" is kept.
                value = keyAndValue.length > 1 ? keyAndValue[1].trim() : "";
                map.put(key, value);
            }
        }
        return map;
    }

    public static String getEdtText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }


    public static String hiddenString(String email) {
        char[] arr = email.toCharArray();
        if (email.contains("@")) {
            int atPos = email.indexOf("@");
            for (int i = atPos + 1; i < email.length() - 4; i++) {
                arr[i] = '*';
            }
        } else {
            // Without an "@", the middle third is masked: "13812345678" has length 11, so start is
            // 3 and end is 8, giving "138*****678".
            int start = email.length() / 3;
            int end = email.length() - start;
            for (int i = start; i < end; i++) {
                arr[i] = '*';
            }
        }
        return String.valueOf(arr);
    }


    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatFileSizeFF(long size) {
        String string;
        // Each step divides as long integers before the float division, which truncates the
        // fraction. 1536 B gives 150, then 1.5, so "1.5K". 15360 B gives 150, then 15.0, so "15K".
        if (size < 1024L) {
            string = String.valueOf(size + "B");
        } else {

            if (size < 10240L) {
                string = decimals(size * 100L / 1024L / 100.0f) + "K";
            } else {
                if (size < 102400L) {
                    string = decimals(size * 10L / 1024L / 10.0f) + "K";
                } else {
                    if (size < 1048576L) {
                        // Between 100 KB and 1 MB the value is printed in whole kilobytes.
                        string = size / 1024L + "K";
                    } else {
                        if (size < 10485760L) {
                            string = decimals(size * 100L / 1024L / 1024L / 100.0f) + "M";
                        } else {
                            if (size < 104857600L) {
                                string = decimals(size * 10L / 1024L / 1024L / 10.0f) + "M";
                            } else {
                                if (size < 1073741824L) {
                                    string = (int) (size / 1024L / 1024L) + "M";
                                } else {
                                    // From 1 GB upward the value is always printed in gigabytes
                                    // with up to two decimals.
                                    string = decimals(size * 100L / 1024L / 1024L / 1024L / 100.0f) + "G";
                                }
                            }
                        }
                    }
                }
            }
        }
        return string;
    }

    /** Up to the size's decimals, none for a whole number: 1.5 gives "1.5", 1863.0 gives "1863". */
    private static String decimals(float size) {
        return size == (long) size ? String.valueOf((long) size) : String.valueOf(size);
    }

    public static boolean isPasswordStrong(String password) {
        // Only the length is checked, from 6 to 20 inclusive. On failure the user also sees a
        // toast.
        if (password.length() >= 6 && password.length() <= 20) {
            return true;
        }
        ToastUtil.show(R.string.login_password_length);
        return false;
    }

    public static boolean isLocalCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches any language code ending in "zh".
        return language.endsWith("zh");
    }

    /**
     * String数组转字符串
     *
     * @param array
     * @return
     */
    public static String arrayToCharacter(String[] array) {
        // A null or empty array gives null rather than "".
        if (array == null || array.length == 0) return null;
        StringBuilder stringBuilder = new StringBuilder();
        int realLen = array.length;
        for (int i = 0; i < realLen; i++) {
            stringBuilder.append(array[i]);
            if (i < realLen - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 字符串过滤置空
     *
     * @param string
     * @return
     */
    public static String stringFilter(String string) {
        //删除特殊字符
        String regEx = "[\"'<>%;)(&+“”\\[\\]!！？?\\\\#￥$^；【】。]";
        // Removes each listed ASCII and full-width punctuation mark, then trims the spaces at both
        // ends.
        Pattern p = Pattern.compile(regEx);
        return p.matcher(string).replaceAll("").trim();
    }

    public static boolean recordPlanTimeAcrossDay(RecordPlan plan) {
        if (plan != null && !TextUtils.isEmpty(plan.getStart_time()) && !TextUtils.isEmpty(plan.getEnd_time())) {
            String[] startTime = plan.getStart_time().split(":");
            String[] endTime = plan.getEnd_time().split(":");
            if (startTime.length >= 2 && endTime.length >= 2) {
                // Any minutes round the hour up. "22:30" gives 23 and "06:00" gives 6, so that
                // plan crosses midnight. Equal hours give false. Non-numeric parts make parseInt
                // throw out of this method.
                int startHour = Integer.parseInt(startTime[0]) + (Integer.parseInt(startTime[1]) > 0 ? 1 : 0);
                int endHour = Integer.parseInt(endTime[0]) + (Integer.parseInt(endTime[1]) > 0 ? 1 : 0);
                return startHour > endHour;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Gives 0 for empty or unparsable input. "07:30" gives 7.
     */
    public static int getHourFromPlanTime(String time) {
        int hour = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                if (time.contains(":")) {
                    hour = Integer.parseInt(time.split(":")[0]);
                } else {
                    hour = Integer.parseInt(time);
                }
            } catch (Exception e) {

            }
        }
        return hour;
    }

    /**
     * 获取字符串长度 非ASCII字符占两位
     *
     * @param value 字符串
     * @return 字符串长度
     */
    public static int getStringLength(String value) {
        int valueLength = 0;
        /* 获取字段值的长度，非ASCII字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            // Each UTF-16 char from U+0080 up counts as 2, so "ab中" gives 4.
            if (value.charAt(i) >= '\u0080') {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * The value as one word of a device command: in "...", or in '...' when it holds a double
     * quote, which the device cannot read inside "...". Each quote follows prefix: a backslash
     * where the command passes through the local session, which takes \" and \' as quotes.
     */
    public static String cmdQuoted(String value, String prefix) {
        String quote = prefix + (value.contains("\"") ? "'" : "\"");
        return quote + value + quote;
    }

    /**
     * map拼接字符串
     */
    public static String cmdStr(HashMap<String, String> map) {
        String cmd = "";
        // HashMap iteration order is unspecified, so the order of the options can vary. Each entry
        // becomes "-key value", so {w=640} gives "-w 640".
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            String str = "-" + key + " " + val + " ";
            cmd = cmd + str;
        }
        return cmd.trim();
    }

    /**
     * map拼接字符串
     */
    public static String cmdStrOsd(HashMap<String, String> map) {
        String cmd = "";
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String str;
            // Only the "name" value is wrapped in double quotes, so spaces inside it stay one
            // word.
            if (entry.getKey() != null && ((String) entry.getKey()).equals("name")) {
                str = "-" + entry.getKey() + " \"" + entry.getValue() + "\" ";
                cmd = cmd + str;
            } else {
                str = "-" + entry.getKey() + " " + entry.getValue() + " ";
                cmd = cmd + str;
            }
        }
        return cmd.trim();
    }

    public static String getMD5Str(String origin) {
        return EncryptUtils.encryptMD5ToString(origin);
    }

    /**
     * recordFlag holds one digit per day, and index j stands for day j+1. isShowAll treats every
     * day as flagged.
     */
    public static List<Long> getRecordFlag(String recordFlag, boolean isShowAll, int curYear, int curMonth) {
        List<Integer> originData = new ArrayList<>();
        List<Long> timeFlagList = new ArrayList<>();
        for (int i = 0; i < recordFlag.length(); i++) {
            if (isShowAll) {
                originData.add(1);
            } else {
                // A non-digit character throws NumberFormatException here, outside the try below.
                originData.add(Integer.valueOf(recordFlag.substring(i, i + 1)));
            }
        }
        for (int j = 0; j < originData.size(); j++) {
            if (originData.get(j) == 1) {
                try {
                    // Keeps only flagged days whose formatDate time is not later than now.
                    if (System.currentTimeMillis() >= DateTimeUtil.formatDate(curYear, curMonth, j + 1)) {
                        timeFlagList.add(DateTimeUtil.formatDate(curYear, curMonth, j + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return timeFlagList;
    }

    public static String rsaEncode(String plainText) {
        String dataStr = "";
        try {
            // Decodes the embedded X.509 public key used for every call.
            byte[] buffer = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDwY/dZy6asdguYFEBMIe1eK73x\n" +
                    "9qgH3LFfOxrd8aUq5OA9EnytaqgtQtHxC3jOlq/Rt7D60WA0uSGlBUi9FXMF95rx\n" +
                    "gGWNzCkUZ+l9FojAuwOjrcb4I2NR9/MI9QMXGoU2tG1LYJq7bhFAr9KBpcQJz0Pl\n" +
                    "IBsDJAfc6YlU0RJhywIDAQAB", Base64.DEFAULT);

            //RSA加密
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            // A single doFinal means plainText must fit in one PKCS#1 block. Otherwise the
            // exception is caught and "" is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] result = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks into the output and ends it with one.
            dataStr = Base64.encodeToString(result, Base64.DEFAULT); //转为base64

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * 组合数据
     *
     * @param uuid
     * @param code
     * @param token
     * @return
     */
    public static byte[] getSharOriginData(String uuid, String code, String token) {
        // uuid and code are parsed as hex digits, while token uses its raw bytes in the platform
        // charset. The result is uuid, code and token in that order, with null giving no bytes.
        byte[] uuidBts = uuid == null ? new byte[0] : strToBytes(uuid);
        byte[] codeBts = code == null ? new byte[0] : strToBytes(code);
        byte[] tokenBts = token == null ? new byte[0] : token.getBytes();
        return byteMerger(uuidBts, codeBts, tokenBts);
    }

    private static byte[] strToBytes(String hex) {
        // Two hex digits make one byte: "0aFF" gives {0x0A, 0xFF}. An odd length makes substring
        // throw on the last digit.
        byte[] arr = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            String substring = hex.substring(i, i + 2);
            arr[i / 2] = (byte) Integer.parseInt(substring, 16);
        }
        return arr;
    }

    /**
     * Sums the lengths first, then copies each array in argument order.
     */
    public static byte[] byteMerger(byte[]... bytes) {
        int length = 0;
        for (byte[] tmp : bytes) {
            length += tmp.length;
        }
        byte[] result = new byte[length];
        int index = 0;
        for (byte[] tmp : bytes) {
            System.arraycopy(tmp, 0, result, index, tmp.length);
            index += tmp.length;
        }
        return result;
    }

    public static String bytes2HexString(byte[] src) {
        return bytes2HexString(src, 0, src.length);
    }

    /**
     * 字节(Byte)转字符串(十六进制)
     */
    public static String bytes2HexString(byte[] src, int position, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = position; i < position + length; i++) {
            // & 0xFF strips the sign, and single digits get a leading zero: byte -1 gives "FF" and
            // 10 gives "0A".
            String tmp = Integer.toHexString(src[i] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }


}
