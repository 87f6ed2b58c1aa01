/*
 * Sends JSON POST requests to the app's own backend and reduces each reply to a boolean or a raw
 * body string. The base URL is read from a string resource through the context given to
 * setContext, so setContext has to run before any request method. Each public method builds a body
 * holding the email and a client_id from AppUtils.computeKeyHash of that same userId, plus the pin
 * in all but the PIN reminder. It posts the body to the base URL plus one fixed path through a
 * single lazily built OkHttpClient. Exceptions, including network failures and malformed replies,
 * are logged and returned as false or null, so callers only ever check the return value.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendConnector {

    /**
     * Created lazily by getInstance, so every caller shares one connector and, with it, the
     * context and the HTTP client below.
     */
    private static BackendConnector instance = null;
    /**
     * Each path is appended straight to the base URL with no separator added, so any slash between
     * them has to be part of the base URL resource.
     */
    final String locationPath = "request_location";
    final String ringDevicePath = "request_ring_device";
    final String pinReminderPath = "request_pin_reminder";
    final String pinChangePath = "request_pin_change";
    final String deleteDevicePath = "delete_device";
    /**
     * Null until the first post builds it; after that the same client, with its
     * RequestInterceptor, serves every request.
     */
    OkHttpClient httpClient = null;
    private Context context;

    /**
     * Protected so that instances normally come from getInstance rather than from new.
     */
    protected BackendConnector() {
    }

    public static BackendConnector getInstance() {
        if (instance == null) {
            instance = new BackendConnector();
        }
        return instance;
    }

    /**
     * Returns true only when the reply body parses as JSON with a "status" of exactly "success".
     * The HTTP code is never checked here, so a non-200 reply carrying that body still counts. A
     * non-JSON body or a missing status makes JSONException end in false.
     */
    public boolean requestLocation(String userId, String pin, String initiatingDeviceId) {
        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("pin", pin);
            // The client_id sent with every request comes from AppUtils.computeKeyHash
            // applied to the same userId.
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            bodyData.put("initiatingDeviceId", initiatingDeviceId);
            Response resp = post(getBaseUrl() + locationPath, bodyData.toString());
            // OkHttp's string() reads the whole body and closes it, so this response needs no
            // separate close.
            String body = resp.body().string();
            JSONObject json = new JSONObject(body);
            String respStatus = json.getString("status");
            Log.i("IcloudConnector", "respStatus:" + respStatus);
            return respStatus.equals("success");

        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Sends the same request as requestLocation but leaves parsing to the caller: the raw body for
     * code 200, and null for any other code or any exception.
     */
    public String requestLocationBody(String userId, String pin, String initiatingDeviceId) {

        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("pin", pin);
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            bodyData.put("initiatingDeviceId", initiatingDeviceId);
            Response resp = post(getBaseUrl() + locationPath, bodyData.toString());
            final int code = resp.code();
            Log.i("IcloudConnector", "response login code:" + code);

            // The body is read before the code check, so the response is consumed and closed on
            // both branches.
            String body = resp.body().string();
            if (code == 200) {

                return body;
            } else {
                return null;
            }
        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Asks the backend to ring deviceId for this account; returns the body text on 200, or null on
     * another code or a failure.
     */
    public String ringDevice(String userId, String pin, String deviceId) {

        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("pin", pin);
            bodyData.put("deviceId", deviceId);
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            Response resp = post(getBaseUrl() + ringDevicePath, bodyData.toString());
            final int code = resp.code();
            Log.i("IcloudConnector", "response login code:" + code);

            if (code == 200) {
                return resp.body().string();
            } else {
                // Closing the unread response releases its connection back to the shared client.
                resp.close();
                return null;
            }

        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Sends only the email and client_id, without a pin; the base URL still comes from the field
     * set by setContext.
     */
    public boolean requestPinReminder(Context context, String userId) {
        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            Response resp = post(getBaseUrl() + pinReminderPath, bodyData.toString());
            final int code = resp.code();
            Log.i("IcloudConnector", "response  code:" + code);

            // Unlike requestLocation, any code other than 200 is rejected before parsing, so true
            // needs both a 200 and a status of "success".
            if (code == 200) {
                JSONObject json = new JSONObject(resp.body().string());
                String respStatus = json.getString("status");
                Log.i("IcloudConnector", "respStatus:" + respStatus);
                return respStatus.equals("success");
            } else {
                resp.close();
                return false;
            }
        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Sends the current pin and new_pin in one body; true needs a 200 reply whose status is
     * "success", and anything else gives false.
     */
    public boolean requestPinChange(Context context, String userId, String pin, String newPin) {
        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("pin", pin);
            bodyData.put("new_pin", newPin);
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            Response resp = post(getBaseUrl() + pinChangePath, bodyData.toString());
            final int code = resp.code();
            Log.i("IcloudConnector", "response  code:" + code);

            if (code == 200) {
                JSONObject json = new JSONObject(resp.body().string());
                String respStatus = json.getString("status");
                Log.i("IcloudConnector", "respStatus:" + respStatus);
                return respStatus.equals("success");
            } else {
                resp.close();
                return false;
            }
        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return false;

    }

    /**
     * Same contract as ringDevice against the delete path: the body text on 200, otherwise null.
     */
    public String deleteDevice(String userId, String pin, String deviceId) {
        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("email", userId);
            bodyData.put("pin", pin);
            bodyData.put("deviceId", deviceId);
            bodyData.put("client_id", AppUtils.computeKeyHash(userId));
            Response resp = post(getBaseUrl() + deleteDevicePath, bodyData.toString());
            final int code = resp.code();
            Log.i("IcloudConnector", "response login code:" + code);

            if (code == 200) {
                return resp.body().string();
            } else {
                resp.close();
                return null;
            }
        } catch (JSONException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IcloudConnector", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds the shared client on first use, then sends json with fixed headers. execute() is
     * synchronous and blocks until the reply arrives, so callers must be off the Android main
     * thread. An IOException propagates to the public methods, which catch it.
     */
    Response post(String url, String json) throws IOException {
        if (httpClient == null) {

            httpClient = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor())
                    .build();
        }
        // Reuses the JSON media type that ICloudClient exposes publicly.
        RequestBody body = RequestBody.create(ICloudClient.jsonMediaType, json);
        Request.Builder builder = new Request.Builder();
        builder = builder.url(url).post(body).addHeader("Accept-Language", "en-US");
        builder = builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        builder = builder.addHeader("Cache-Control", "no-cache");
        builder = builder.addHeader("Connection", "keep-alive");
        Request request = builder.build();
        return httpClient.newCall(request).execute();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private String getBaseUrl() {
        // If setContext was never called, context is null and this throws NullPointerException;
        // the callers' catch of Exception turns that into false or null.
        return context.getString(R.string.FindAndroidBaseBackendURL);
    }
}
