package com.xxx.sdk.core.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class GUtils {

    public static void runInThread(Runnable r) {
        new Thread(r).start();
    }

    /** Entries except "sign" and nulls, sorted by key, joined k=v with '&', appKey appended, MD5 hex. */
    public static String md5Sign(Map<?, ?> params, String appKey) {
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getValue() != null && !"sign".equals(e.getKey())) {
                sorted.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return EncryptUtils.md5(generateUrlSortedParamString(sorted, "&", false) + appKey);
    }

    /** Sorted k=v pairs joined by sep; skipEmpty leaves out null or empty values. */
    public static String generateUrlSortedParamString(Map<String, String> params, String sep, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (skipEmpty && TextUtils.isEmpty(e.getValue())) continue;
            if (sb.length() > 0) sb.append(sep);
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** "javascript:method('a','b')" */
    public static String generateJsMethodUrl(String method, String... args) {
        StringBuilder sb = new StringBuilder("javascript:").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(',');
            sb.append('\'').append(String.valueOf(args[i]).replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        return sb.append(')').toString();
    }

    /** Whole years since the yyyyMMdd birth date at positions 6..13 of an 18-digit ID card. */
    public static int getAgeByIdCard(String idCard) {
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    public static boolean isUserNameValid(String name) {
        return name != null && name.matches("[A-Za-z0-9_]+");
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** "" when the phone-state permission is missing or the system refuses the id. */
    public static String getIMEI(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** wlan0 hardware address as aa:bb:..., or "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** The name of this device's temporary account: its device id. */
    public static String getTempUID(Context context) {
        return getUniDeviceID(context);
    }

    /** A UUID made on first use and kept in the SDK's preferences, so it is stable per install. */
    public static String getUniDeviceID(Context context) {
        String id = StoreUtils.getString(context, "x_uni_device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            StoreUtils.putString(context, "x_uni_device_id", id);
        }
        return id;
    }
}
