/*
 * Holds static helpers shared across the app. They cover padding of map bounds, reverse geocoding
 * over HTTP and key hashing through a character substitution table. Others look up the device id,
 * draw text bitmaps, run expand and collapse animations, and wrap the default SharedPreferences,
 * Firebase Analytics and Crashlytics. The single OkHttpClient is created when the class loads and
 * is handed out by getHttpClient, so every caller shares one client. The preference helpers all
 * use the default preferences file and commit synchronously, and logNonFatalOnce builds on them to
 * report each keyed message only once.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {


    /**
     * Both tables hold 36 characters. translate maps a character's index in CIPHER_ALPHABET to the
     * character at that same index in ALPHABET.
     */
    static String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
    static String CIPHER_ALPHABET = "q9a8zws7xedc6rfvt5gby4hnu3j2mi1ko0lp";

    /**
     * Shared by reverseGeocode and by every caller of getHttpClient.
     */
    static OkHttpClient httpClient;

    static {
        httpClient = new OkHttpClient();
    }

    /**
     * Widens a nearly flat box to a span of 0.01 degrees on the first short axis, checking
     * latitude before longitude. Only one axis is ever widened, and bounds that are already large
     * enough come back as the same object. Example: latitudes 10.000 and 10.002 give latdiff 0.002
     * and diffToExpand 0.004, so the result spans 9.996 to 10.006.
     */
    public static LatLngBounds expandBounds(LatLngBounds bounds) {
        LatLngBounds expandedBounds = bounds;

        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;

        double southlat = southwest.latitude;
        double eastlng = northeast.longitude;

        double northlat = northeast.latitude;
        double westlng = southwest.longitude;

        double latdiff = Math.abs(southlat - northlat);
        double lngdiff = Math.abs(westlng - eastlng);
        if(latdiff < 0.005){
            double diffToExpand = 0.005 - latdiff/2;
            LatLng newSouthWest = new LatLng(southwest.latitude - diffToExpand,southwest.longitude);
            LatLng newNorthEast = new LatLng(northeast.latitude + diffToExpand,northeast.longitude);
            expandedBounds = new LatLngBounds(newSouthWest,newNorthEast);
        } else if(lngdiff < 0.005){
            double diffToExpand = 0.005 - lngdiff/2;
            LatLng newSouthWest = new LatLng(southwest.latitude,southwest.longitude - diffToExpand);
            LatLng newNorthEast = new LatLng(northeast.latitude,northeast.longitude+diffToExpand);
            expandedBounds = new LatLngBounds(newSouthWest,newNorthEast);
        }

        return expandedBounds;
    }


    /**
     * Calls the Google Geocoding web service and returns the formatted_address of the first
     * result. It returns an empty string when the status is not OK or no result comes back. The
     * call runs synchronously on the shared client, so it has to run off the main thread, where
     * Android rejects network calls.
     */
    public static String reverseGeocode(double latitude, double longitude) throws IOException, JSONException{
        // Locale.ENGLISH keeps the decimal point a dot in the coordinates whatever the device
        // locale, while the reply language follows the device's default language.
        String uri = String
                .format(
                        Locale.ENGLISH,
                        "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language="+ Locale.getDefault().getLanguage(),
                        latitude, longitude);
        Request httpGet = new Request.Builder().url(uri).build();
        Response response = AppUtils.getHttpClient().newCall(httpGet).execute();
        JSONObject jsonObject = new JSONObject(response.body().string());
        List<Address> retList = new ArrayList<Address>();
        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
            JSONArray results = jsonObject.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                String indiStr = result.getString("formatted_address");
                Address addr = new Address(Locale.getDefault());
                addr.setAddressLine(0, indiStr);
                retList.add(addr);
            }
        }
        String reverseGeocoding = "";
        if(retList.size()>0) {
            for(int i = 0; i < 1; i++)
                reverseGeocoding+=retList.get(0).getAddressLine(i);
        }
        return reverseGeocoding;
    }

    /**
     * Surrounds the user id with two fixed strings produced by translate and returns the String
     * hashCode of the whole, so the same id always gives the same int.
     */
    public static int computeKeyHash(String userId){
        String key = translate("9x6qb").concat(userId).concat(translate("9qb6x"));
        return key.hashCode();
    }

    /**
     * Falls back to Build.SERIAL when the secure ANDROID_ID setting has no value.
     */
    public static String getAndroidId(Context context){
        String ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(ret==null){
            ret = android.os.Build.SERIAL;
        }
        return ret;
    }

    /**
     * Null or empty input is rejected before the platform e-mail pattern is applied, and the whole
     * sequence must match the pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Substitutes each character by position, so the output has the same length as the input. Only
     * lowercase letters and digits are in the table. Any other character gives indexOf -1, and
     * charAt then throws StringIndexOutOfBoundsException.
     */
    public static String translate(String pin) {
        char[] chars = new char[pin.length()];
        for (int i = 0; i < pin.length(); i++) {
            char c = pin.charAt(i);
            int n = CIPHER_ALPHABET.indexOf(c);
            chars[i] = ALPHABET.charAt(n);
        }
        return new String(chars);
    }

    /**
     * Renders one line of text into an ARGB_8888 bitmap sized to fit it exactly.
     */
    public static Bitmap createTextBitmap(final String text, final float textSize, final int textColor) {
// Get text dimensions
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        // Height is ascent plus descent, rounded. Drawing at baseline -ascent puts the top of the
        // tallest glyphs at y 0. Empty text gives width 0, which Bitmap.createBitmap rejects with
        // IllegalArgumentException.
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);

        return image;
    }

    /**
     * Measures the view at its parent's exact width with unlimited height to learn its natural
     * height, then grows it from 1 pixel to that height with ExpandAnimation. The parent must
     * already be laid out, or the width passed is 0.
     */
    public static void expandView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Setting the height to 1 before making the view visible means its first laid-out frame is
        // nearly empty rather than at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(v, targetHeight);
        // Duration is 1 ms per dp. Example: 300 px at density 2.0 gives 150 ms.
        animation.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density) );
        v.startAnimation(animation);
    }


    /**
     * Starts from the height measured in the last layout pass. With animated false the duration is
     * 0, so CollapseAnimation jumps straight to its final frame and hides the view.
     */
    public static void collapseView(View v,boolean animated) {
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new CollapseAnimation(v, initialHeight);
        if(animated) {
            animation.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density) );
        } else{
            animation.setDuration(0);
        }
        v.startAnimation(animation);
    }

    /**
     * Splits at the first space, keeping the space at the start of the second part: "Ann Lee"
     * gives "Ann" and " Lee". Without a space the first part takes length/2 characters, rounded
     * down: "Bob" gives "B" and "ob", and an empty string gives two empty strings. A null name
     * throws NullPointerException.
     */
    public static String[] splitInHalf(String name){
        String[] ret = new String[2];
        if(name.contains(" ")) {
            String one = name.substring(0, name.indexOf(" "));
            String two = name.substring(one.length(), name.length());
            ret[0]=one;
            ret[1]=two;
        } else {
            String one = name.substring(0,name.length()/2);
            String two = name.substring(one.length(), name.length());
            ret[0]=one;
            ret[1]=two;
        }
        return ret;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String getStringResource(Context ctx, int resId){
        return ctx.getString(resId);
    }

    /**
     * Keeps cookies in memory through SetCookieCache and persists them in the given preferences,
     * so they survive a restart.
     */
    public static ClearableCookieJar createCookieJar(SharedPreferences preferences){
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(preferences));
    }

    /**
     * Each put helper opens a new editor on the default preferences and commits synchronously, so
     * the value is on disk when the call returns.
     */
    public static void putStringPref(String key, String value, Context ctx) {
        SharedPreferences.Editor editor = (PreferenceManager.getDefaultSharedPreferences(ctx)).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putIntPref(String key, int value, Context ctx) {
        SharedPreferences.Editor editor = (PreferenceManager.getDefaultSharedPreferences(ctx)).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBooleanPref(String key, boolean value, Context ctx) {
        SharedPreferences.Editor editor = (PreferenceManager.getDefaultSharedPreferences(ctx)).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLongPref(String key, long value, Context ctx) {
        SharedPreferences.Editor editor = (PreferenceManager.getDefaultSharedPreferences(ctx)).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key was never stored.
     */
    public static String getStringPref(String key, Context ctx) {
        return (PreferenceManager.getDefaultSharedPreferences(ctx)).getString(key, null);
    }

    public static int getIntPref(String key, int defValue, Context ctx) {
        return (PreferenceManager.getDefaultSharedPreferences(ctx)).getInt(key, defValue);
    }

    public static long getLongPref(String key, int defValue, Context ctx) {
        return (PreferenceManager.getDefaultSharedPreferences(ctx)).getLong(key, defValue);
    }

    public static boolean getBooleanPref(String key, boolean defValue, Context ctx) {
        return (PreferenceManager.getDefaultSharedPreferences(ctx)).getBoolean(key, defValue);
    }

    /**
     * Logs a SELECT_CONTENT event with the item id and item name, passing the category as the
     * content type.
     */
    public static void logContentSelected(FirebaseAnalytics fba,String itemId,String itemName,String itemCategory){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,itemCategory);
        fba.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Reports a non-fatal exception to Crashlytics only the first time for a given key. The flag
     * "noneFatalSent" plus the key stays in the default preferences, so later calls with that key
     * do nothing until app data is cleared.
     */
    public static void logNonFatalOnce(String key,String message,Context ctx){
        boolean bool = getBooleanPref("noneFatalSent"+key,false,ctx);
        if(!bool){
            Crashlytics.logException(new Exception(message));
            putBooleanPref("noneFatalSent"+key,true,ctx);
        }
    }


}
