/*
 * Calls iCloud web endpoints with the headers of a phone client: login, verification-code check,
 * client init and refresh, playing a sound on a device, and logout. All requests share one lazily
 * built OkHttpClient whose cookie jar is stored in SharedPreferences named after the userId of the
 * first post, so cookies set by login reach later calls until closeClient drops the client. The
 * userId-based methods send Basic auth and retry once on HTTP 330 against a redirect host. The
 * ByUri methods send no credentials and depend on those cookies and a base URI, such as the findme
 * URL that login returns. Failures come back as null, "" or false.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Process-wide iCloud client. setContext must be called first: URLs come from string resources,
 * and the first post call uses the context for its cookie store.
 */
public class ICloudClient {
    /**
     * Public and static so that BackendConnector builds its request bodies with the same media
     * type.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private static ICloudClient instance = null;
    /**
     * Set only when a login response has dsInfo and a top-level hsaChallengeRequired; otherwise it
     * keeps whatever value an earlier login left.
     */
    public static boolean hsaChallengeRequired = false;
    /**
     * Starts true and is never changed in this class; logout posts only while it is false.
     */
    public boolean loggedIn = true;
    public static int instanceCount = 0;
    private final String respondingPartitionHeader = "X-Responding-Partition";
    private final String jsonContentType = "application/json; charset=UTF-8";
    OkHttpClient httpClient = null;
    /**
     * Filled by login from webservices.findme.url in the response, and kept across calls until a
     * later login replaces it.
     */
    String findMeUrl = null;
    /**
     * Body sent by initClient, refreshClient and refreshClientByUri alike.
     */
    String clientContextJson = "{\"clientContext\":{\"appName\":\"FindMyiPhone\",\"appVersion\":\"3.0\",\"timezone\":\"US/Pacific\",\"inactiveTime\":1,\"apiVersion\":\"3.0\",\"fmly\":true,\"buildVersion\":\"376\",\"clientTimestamp\":0,\"deviceUDID\":null,\"inactiveTime\":1,\"osVersion\":\"7.0.3\",\"productType\":\"iPhone6,1\"}}";
    /**
     * The only format specifier is the %s, which String.format fills with the device id; the rest
     * of the JSON is sent exactly as written.
     */
    String alertJsonTemplate = "{\"device\":\"%s\",\"subject\":\"Find My Device Alert\",\"serverContext\":{\"minTrackLocThresholdInMts\":100,\"prefsUpdateTime\":1388957765395,\"maxDeviceLoadTime\":60000,\"authToken\":null,\"classicUser\":false,\"sessionLifespan\":900000,\"serverTimestamp\":1389724347470,\"enableMapStats\":true,\"imageBaseUrl\":\"https://statici.icloud.com\",\"deviceLoadStatus\":\"200\",\"preferredLanguage\":\"en-us\",\"clientId\":\"Y2xpZW50XzI2Njg0MDIwN18xMzg5NzI0MzMwNzU0\",\"lastSessionExtensionTime\":null,\"trackInfoCacheDurationInSecs\":86400,\"isHSA\":false,\"timezone\":{\"tzCurrentName\":\"Eastern Standard Time\",\"previousTransition\":1383458399999,\"previousOffset\":-14400000,\"currentOffset\":-18000000,\"tzName\":\"America/New_York\"},\"callbackIntervalInMS\":2000,\"cloudUser\":true,\"validRegion\":true,\"maxLocatingTime\":90000,\"prsId\":266840207,\"macCount\":0,\"id\":\"server_ctx\"},\"clientContext\":{\"appName\":\"iCloud Find (Web)\",\"appVersion\":\"2.0\",\"timezone\":\"America/New_York\",\"inactiveTime\":6445,\"apiVersion\":\"3.0\",\"fmly\":\"true\"}}";

    /**
     * Must be set before any request, because URLs come from resources and post opens its cookie
     * store through it.
     */
    private Context context;

    protected ICloudClient() {
    }

    public static ICloudClient getInstance() {
        if (instance == null) {
            instance = new ICloudClient();
        }
        return instance;
    }

    /**
     * Returns the X-Responding-Partition header value, or "dummy" when that header is missing but
     * the body contains "userInfo", or null otherwise. A redirect (330) is followed once: the
     * retried response's headers, and its body if needed, decide the result. IOException yields
     * null.
     */
    public String initClient(String userId, String pwd) {
        String url = null;
        try {
            url = String.format(AppUtils.getStringResource(context, R.string.iCloudInitClientRestURL), userId);
            Response r = post(url, clientContextJson, userId, pwd);
            Headers hs = r.headers();
            // Keeps the first response's status, so the later check can tell whether this login
            // already went through a redirect retry.
            final int code = r.code();
            // 330: retry once against the host named in the redirect header
            if (r.code() == 330) {
                String redir = hs.get(AppUtils.getStringResource(context, R.string.RedirectHostHeaderName));
                // Swaps the base-host substring of the URL for the host named in the redirect
                // header. For example, a URL containing the base host becomes the same URL on the
                // redirect host, with the same path and userId.
                url = url.replace(AppUtils.getStringResource(context, R.string.RestBaseHost), redir);
                r.close();
                r = post(url, clientContextJson, userId, pwd);
                hs = r.headers();
            }
            // After a retry, r is the second response; a second 330 is accepted as is and not
            // followed again.
            if (r.code() == 200 || r.code() == 330) {
                String value = hs.get(respondingPartitionHeader);
                if (value == null) {
                    // The body is read only when the header is absent, as a fallback sign of a
                    // valid session.
                    String bodyString = r.body().string();
                    if (bodyString.contains("userInfo")) {
                        value = "dummy";
                    }
                }
                // Logs a non-fatal event, once under this key, when the first try was redirected
                // and the retry still produced no partition value.
                if (value == null && code == 330) {
                    AppUtils.logNonFatalOnce("retryLoginFailed", "Rest login also failed on retry", context);
                }
                r.close();
                return value;
            }
            r.close();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the body of a 200 reply. On 330 it retries once on the redirect host and returns the
     * retried body whatever its code. Any other code or an IOException gives null.
     */
    public String refreshClient(String userId, String pwd, String partition) {
        try {
            String url = String.format(AppUtils.getStringResource(context, R.string.iCloudRefreshClientRestURL), userId);
            Response r = post(url, clientContextJson, userId, pwd);
            if (r.code() == 200 || r.code() == 330) {
                if (r.code() == 330) {
                    Headers hs = r.headers();
                    String redir = hs.get(AppUtils.getStringResource(context, R.string.RedirectHostHeaderName));
                    url = url.replace(AppUtils.getStringResource(context, R.string.RestBaseHost), redir);
                    r.close();
                    r = post(url, clientContextJson, userId, pwd);
                }
                return r.body().string();
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when the final reply is 200, and null for any other code or any exception. The
     * redirect is followed once, as in initClient.
     */
    public String playSound(String userId, String pwd, String partition, String deviceid) {
        try {
            String alertJson = String.format(alertJsonTemplate, deviceid);
            String url = String.format(AppUtils.getStringResource(context, R.string.iCloudPlaySoundRestURL), userId);
            Response resp = post(url, alertJson, userId, pwd);
            if (resp.code() == 330) {
                Headers hs = resp.headers();
                String redir = hs.get(AppUtils.getStringResource(context, R.string.RedirectHostHeaderName));
                url = url.replace(AppUtils.getStringResource(context, R.string.RestBaseHost), redir);
                resp.close();
                resp = post(url, alertJson, userId, pwd);
            }
            // The body is never read. code() still works after close because the status line has
            // already been parsed.
            resp.close();
            if (resp.code() == 200) {
                return "";
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Posts apple_id and password as JSON without Basic auth. The local clientContextJson shadows
     * the field of the same name. Returns the findme URL, also stored in findMeUrl, or null when
     * the reply is not 200, lacks that path, or fails.
     */
    public String login(String userId, String pwd) {
        String ret = null;
        try {
            // JSONObject.quote wraps the value in quotes and escapes it, so a password such as a"b
            // is sent as "a\"b" and the JSON stays valid.
            String clientContextJson = String.format("{\"apple_id\":%s,\"extended_login\":false,\"password\":%s}", JSONObject.quote(userId), JSONObject.quote(pwd));
            Response resp = post(AppUtils.getStringResource(context, R.string.iCloudLoginSetupURL), clientContextJson, null, null);
            Log.i("IcloudConnector", "response:" + resp.toString());

            if (resp.code() == 200) {
                String body = resp.body().string();
                JSONObject jo = new JSONObject(body);
                if (jo.has("dsInfo")) {
                    JSONObject dsInfo = jo.getJSONObject("dsInfo");
                    if (dsInfo.has("dsid")) {
                        dsInfo.getString("dsid");
                    }
                    // The key is read from the top-level object, but only when dsInfo is present.
                    if (jo.has("hsaChallengeRequired")) {
                        hsaChallengeRequired = jo.getBoolean("hsaChallengeRequired");
                    }
                }
                if (jo.has("webservices")) {
                    JSONObject ws = jo.getJSONObject("webservices");
                    if (ws.has("findme")) {
                        JSONObject findme = ws.getJSONObject("findme");
                        if (findme.has("url")) {
                            String urlValue = findme.getString("url");
                            ret = urlValue;
                            findMeUrl = urlValue;
                        }
                    }
                }
            }
            // Closes the response on both paths; for a 200 the body was already consumed above.
            resp.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IcloudConnector", "Error", e);
        }
        return ret;
    }

    /**
     * Returns true only for a 200 reply whose JSON has success set to true. A missing key, another
     * code or an exception leaves the result false.
     */
    public boolean validateCode(String code) {
        String securityCodeJson = String.format("{\"verificationCode\":%s,\"trustBrowser\":true}", JSONObject.quote(code));
        boolean ret = false;
        try {
            Response resp = post(AppUtils.getStringResource(context, R.string.iCloudValidateCodeURL), securityCodeJson, null, null);
            if (resp.code() == 200) {
                String body = resp.body().string();
                JSONObject jo = new JSONObject(body);
                if (jo.has("success")) {
                    ret = jo.getBoolean("success");
                }
            }
            resp.close();
        } catch (Exception e) {
            Log.e("IcloudConnector", "Error", e);
        }
        return ret;

    }

    public void logout() {

        try {

            if (!loggedIn) {
                post(AppUtils.getStringResource(context, R.string.iCloudLogoutURL), "{\"trustBrowser\":true}", null, null).close();
            }
        } catch (Exception e) {
            Log.e("IcloudConnector", "Error", e);
        }
    }

    /**
     * Posts to uri plus a resource path, relying on cookies rather than Basic auth. Returns the
     * body on 200, but "" on failure rather than null.
     */
    public String refreshClientByUri(String userId, String pwd, String uri) {
        Response r;
        try {
            r = post(uri + AppUtils.getStringResource(context, R.string.iCloudRefreshClientURI), clientContextJson, null, null);
            if (r.code() == 200) {
                return r.body().string();
            }
            r.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the body on 200, which may itself be empty, and null on another code or any
     * exception.
     */
    public String playSoundByUri(String userId, String pwd, String uri, String deviceId) {
        try {
            String alertJson = String.format(alertJsonTemplate, deviceId);
            Response resp = post(uri + AppUtils.getStringResource(context, R.string.iCloudPlaySoundURI), alertJson, null, null);
            if (resp.code() == 200) {
                return resp.body().string();
            } else {
                resp.close();
                return null;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Builds the client on first use, with the interceptor and a persistent cookie jar. The
     * SharedPreferences name is "CookiePersistence" plus the userId of that first call. If the
     * first call is login, which passes a null userId, the name is "CookiePersistencenull", and
     * that store serves every later call until closeClient.
     */
    Response post(String url, String json, String userId, String pwd) throws IOException {
        if (httpClient == null) {

            httpClient = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor())
                    .cookieJar(AppUtils.createCookieJar(context.getSharedPreferences("CookiePersistence" + userId, Context.MODE_PRIVATE)))

                    .build();
        }
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request.Builder builder = new Request.Builder();

        builder = builder.url(url).post(body).addHeader("Origin", "https://www.icloud.com");
        builder = builder.addHeader("Referer", "https://www.icloud.com/");
        builder = builder.addHeader("User-Agent", "FindMyiPhone/376 CFNetwork/672.0.8 Darwin/14.0.0");

        builder = builder.addHeader("Accept-Language", "en-US");
        builder = builder.addHeader("Content-Type", jsonContentType);

        builder = builder.addHeader("Cache-Control", "no-cache");

        builder = builder.addHeader("Connection", "keep-alive");
        builder = builder.addHeader("X-Apple-Realm-Support", "1.0");


        builder = builder.addHeader("X-Apple-Find-Api-Ver", "3.0");
        builder = builder.addHeader("X-Apple-Authscheme", "UserIdGuest");
        // Basic auth is added only when both values are present. For example, "u" and "p" become
        // the Base64 of "u:p", and NO_WRAP keeps a newline out of the header.
        if (userId != null && pwd != null) {
            String keyPwd = userId + ":" + pwd;
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            String encoded = new String(Base64.encode(keyPwd.getBytes(), Base64.NO_WRAP));
            builder = builder.addHeader("Authorization", "Basic " + encoded);

        }
        Request request = builder.build();
        return httpClient.newCall(request).execute();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Dropping the client makes the next post build a new one, with a cookie store chosen by that
     * call's userId.
     */
    public void closeClient()
    {
        if(this.httpClient!=null)
        {
            // Shuts down the dispatcher's executor so its idle threads can end before the client
            // reference is dropped.
            httpClient.dispatcher().executorService().shutdown();
            httpClient = null;
        }
    }
}
