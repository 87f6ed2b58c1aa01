/*
 * Fetches the device location JSON from iCloud or from the app's own backend and parses it with
 * Gson into a MainJson. The result is kept for later reads through getMainJson. One lazily created
 * instance serves the whole process. Credentials come from CredentialsHolder, so they must be set
 * before loadContent runs. loadContent blocks on its network calls and reports success as a
 * boolean instead of throwing.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.britetra.software.nativefindmyiphone.json.Content;
import com.britetra.software.nativefindmyiphone.json.MainJson;
import com.google.gson.GsonBuilder;

public class ContentLoader {

    private static ContentLoader instance;

    private Context context = null;

    private MainJson mainJson = null;

    private ContentLoader(){

    }

    public void setContext(Context ctx){
        this.context = ctx;
    }

    /**
     * The context passed on the first call is kept, and later calls ignore their argument.
     */
    public static ContentLoader getInstance(Context ctx){
        if(instance == null){
            instance = new ContentLoader();
            instance.setContext(ctx);
        }
        return instance;
    }

    /**
     * Returns true only when parsing gave a MainJson and every device in it has a location. Each
     * location must also be no more than 1 minute older than the server's timestamp, counted with
     * integer division. Example: a gap of 119,999 ms counts as 1 minute and passes, while 120,000
     * ms counts as 2 and returns false. mainJson keeps the parsed data even when false is
     * returned.
     */
    public boolean loadContent(boolean fromIcloud,String initiatingDeviceId){
        boolean retValue = true;
        String loadedJson = null;
        try {
            if (fromIcloud) {
                // With an open iCloud session the client refreshes through it. Otherwise
                // refreshClientByUri is used with the same credentials.
                if (ICloudClient.getInstance().loggedIn) {
                    //Already logged in on iCloud,try to get the json using the active iCloud-Session
                    loadedJson = ICloudClient.getInstance().refreshClient(CredentialsHolder.getInstance().getUsername(),
                            CredentialsHolder.getInstance().getPassword(),
                            CredentialsHolder.getInstance().getPartition());
                } else {
                    loadedJson = ICloudClient.getInstance().refreshClientByUri(CredentialsHolder.getInstance().getUsername(),
                            CredentialsHolder.getInstance().getPassword(),
                            CredentialsHolder.getInstance().getPartition());
                }
            } else {
                loadedJson = BackendConnector.getInstance().requestLocationBody(
                        CredentialsHolder.getInstance().getUsername(),
                        CredentialsHolder.getInstance().getPassword(),
                        initiatingDeviceId);
            }
            //Parse the json to return it as POJO object
            mainJson = new GsonBuilder().create().fromJson(loadedJson, MainJson.class);
            // No reply (a failed request) loads nothing.
            retValue = mainJson != null;
            //Sort the content of the json
            if(mainJson!=null) {
                mainJson.sortContent();
                //Check for outdated locations
                for(Content c : mainJson.getContent()){
                    if(c.getLocation()!=null){
                        long deviceTimestamp = c.getLocation().getTimeStamp();
                        long minutes = (mainJson.getServerContext().getServerTimestamp() - deviceTimestamp) / DateUtils.MINUTE_IN_MILLIS;
                        if(minutes>1L){
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch(Exception e){
            // Only the first 500 characters of the raw reply go to the log, to keep the entry
            // short.
            String logLine = "";
            if(loadedJson!=null) {
                logLine = logLine + loadedJson.substring(0,loadedJson.length()<500 ? loadedJson.length() : 500);
            }
            Log.e("ContentLoader", logLine, e);
            retValue = false;
        }
        return retValue;
    }

    public MainJson getMainJson(){
        return mainJson;
    }

}
