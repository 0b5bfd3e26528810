/*
 * Reports media playback to a metering endpoint as JSON events, sent through a Volley request
 * queue. The host calls startSession, then beginPlayback, then pause, seek, ad and end methods,
 * and each of these moves a string state machine held in currentState. dispatchMeterEvents builds
 * every event and reads the shared sessionId, callback and lastPosition, plus the media fields.
 * Each event's fromPosition is the previous event's toPosition. While state is PLAYING, a Timer
 * sends a PROGRESS event every progressDelay milliseconds. A PROGRESS event whose position has not
 * moved since the last event is dropped.
 */
package au.com.weltazo.oztamservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeltaZoService {

    private static final String protocolVersion = "1.3.5";
    private static final String plugin = "native";

    private static final String userAgent = "AndroidSDK";

    /**
     * Whitelist of property keys that beginPlayback copies from the caller's map; any other key is
     * logged and dropped.
     */
    private static final String[] VALID_PROPS = new String[] {
            "altMediaId",
            "seriesId",
            "episodeId",
            "seriesName",
            "episodeName",
            "channel",
            "classification",
            "dvbTriplet",
            "postCode",
            "programId",
            "programName",
            "genre",
            "demo1",
            "demo2",
            "demo3",
            "deviceId",
            "connectionType",
            "streamingType",
            "latitude",
            "longitude",
            "originMediaId",
            "originalSessionId",
            "usr1",
            "usr2",
            "usr3",
            "OzTAMid",
            "isDigitalAds"
    };

    /**
     * Public names for the whitelisted property keys, so callers can fill the beginPlayback map
     * without hand-typed strings.
     */
    public static final String PROP_ALT_MEDIA_ID = "altMediaId";
    public static final String PROP_SERIES_ID = "seriesId";
    public static final String PROP_EPISODE_ID = "episodeId";
    public static final String PROP_SERIES_NAME = "seriesName";
    public static final String PROP_EPISODE_NAME = "episodeName";
    public static final String PROP_CHANNEL = "channel";
    public static final String PROP_CLASSIFICATION = "classification";
    public static final String PROP_DVB_TRIPLET = "dvbTriplet";
    public static final String PROP_POST_CODE = "postCode";
    public static final String PROP_PROGRAM_ID = "programId";
    public static final String PROP_PROGRAM_NAME = "programName";
    public static final String PROP_GENRE = "genre";
    public static final String PROP_DEMO1 = "demo1";
    public static final String PROP_DEMO2 = "demo2";
    public static final String PROP_DEMO3 = "demo3";
    public static final String PROP_USER1 = "usr1";
    public static final String PROP_USER2 = "usr2";
    public static final String PROP_USER3 = "usr3";
    public static final String PROP_WELTAZO_ID = "OzTAMid";
    public static final String PROP_LATITUDE = "latitude";
    public static final String PROP_LONGITUDE = "longitude";
    public static final String PROP_DEVICE_ID = "deviceId";
    public static final String PROP_CONNECTION_TYPE = "connectionType";
    public static final String PROP_STREAMING_TYPE = "streamingType";
    public static final String PROP_ORIGIN_MEDIA_ID = "originMediaId";
    public static final String PROP_ORIGINAL_SESSION_ID = "originalSessionId";
    public static final String PROP_IS_DIGITAL_ADS = "isDigitalAds";

    /**
     * Playback states stored in currentState; each public method checks the current value before
     * it acts.
     */
    private static final String STATE_CLEAR = "CLEAR";
    private static final String STATE_ADVERTISEMENT = "PLAYING_AD";
    private static final String STATE_LOADING = "LOADING";
    private static final String STATE_SEEKING = "SEEKING";
    private static final String STATE_PLAYING = "PLAYING";
    private static final String STATE_AD_COMPLETE = "AD_COMPLETE";
    private static final String STATE_PAUSED = "PAUSED";
    private static final String STATE_END = "END";

    /**
     * Values written into each event's "event" field.
     */
    private static final String EVENT_TYPE_LOAD = "LOAD";
    private static final String EVENT_TYPE_BEGIN = "BEGIN";
    private static final String EVENT_TYPE_AD_BEGIN = "AD_BEGIN";
    private static final String EVENT_TYPE_AD_COMPLETE = "AD_COMPLETE";
    private static final String EVENT_TYPE_PROGRESS = "PROGRESS";
    private static final String EVENT_TYPE_COMPLETE = "COMPLETE";

    private Boolean _debugMode = false;
    private String currentState = STATE_CLEAR;
    /**
     * Shared queue that every dispatched meter request is added to.
     */
    private RequestQueue _requestQueue;

    private String serverTargetStaging = "://sdeliver.weltazo.com.au/api/meter";
    private String serverTargetProduction = "://deliver.weltazo.com.au/api/meter";

    public interface WeltaZoCallback {
        double getMediaPosition();
    }

    /**
     * sessionId is sent with every event; nextSessionId holds an ID made ahead of time, which the
     * next startSession uses and then clears.
     */
    private String sessionId;
    private String nextSessionId;
    private String deviceType;
    private String internalDeviceId;
    private String vendorVersion = "unknown";

    private String serverTarget;
    private String publisherId;
    private String mediaId;
    private String url;
    private String mediaType;
    private float mediaDuration;
    private JSONObject properties;
    private WeltaZoCallback callback;

    /**
     * Set true only by beginPlayback and reset by startSession; resumeProgress and seekBegin
     * refuse to act until it is true.
     */
    private Boolean beginFlag;
    /**
     * Position that becomes the fromPosition of the next event; each dispatch replaces it with
     * that event's toPosition.
     */
    private double lastPosition;

    /**
     * Interval between automatic PROGRESS events in milliseconds; 60000 gives one a minute.
     */
    private long progressDelay = 60000;

    /**
     * Timer behind the automatic PROGRESS events; it is null whenever no timer is running.
     */
    private Timer progressInterval;

    //Public API
    public WeltaZoService(Context context, String publisherId, String vendorVersion, boolean is_production, boolean debugMode, boolean https, String deviceType)
    {
        this.publisherId = publisherId;
        this.mediaType = null;
        this.sessionId = null;
        this.nextSessionId=null;
        this.mediaId = null;
        this.url = null;
        this.mediaDuration = 0.0f;
        this.properties = null;
        this.callback = null;
        this.beginFlag = false;
        this.lastPosition = 0.0d;
        this.progressDelay = 60000;
        this.vendorVersion = vendorVersion;
        this.deviceType = deviceType;

        // The device ID is kept in private shared preferences, so it stays the same across
        // instances and restarts until app data is cleared.
        SharedPreferences mainPrefs = context.getSharedPreferences("weltazo", Context.MODE_PRIVATE);
        String prefName = "a27e2eb13f36d845d35f06eff5781c66";
        this.internalDeviceId = mainPrefs.getString(prefName, "");

        // On the first run no ID is stored yet, so a random UUID is created and saved with commit,
        // which writes synchronously before the constructor continues.
        if (this.internalDeviceId == "") {
            this.internalDeviceId = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = mainPrefs.edit();
            editor.putString(prefName, this.internalDeviceId);
            editor.commit();
        }

        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        // The scheme alone comes from the https flag, and it is joined to a host path that begins
        // with the scheme separator; is_production chooses which path.
        this.serverTarget = ((https) ? "https" : "http") + ((is_production) ? this.serverTargetProduction : this.serverTargetStaging);
        this._debugMode = debugMode;
    }

    public WeltaZoService(Context context, String publisherId, String vendorVersion, boolean is_production, boolean debugMode)
    {
        // Defaults to HTTPS and to an empty device type.
        this(context, publisherId, vendorVersion, is_production, debugMode, true);
    }

    public WeltaZoService(Context context, String publisherId, String vendorVersion, boolean is_production, boolean debugMode, boolean https)
    {
        // An empty device type keeps deviceType out of the userAgent object that
        // dispatchMeterEvents builds.
        this(context, publisherId, vendorVersion, is_production, debugMode, https, "");
    }

    /**
     * Starts a new session: it takes the pre-made ID if generateNextSessionID was called,
     * otherwise makes one, and then sends LOAD with positions 0 to 0.
     */
    public void startSession(String mediaId, String url, float mediaDuration, String vodOrLive)
    {
        logMessage("startSession called");

        // A null media type becomes "vod".
        if (vodOrLive == null) {
            vodOrLive = "vod";
        }

        this.mediaType = vodOrLive.toString();

        this.mediaId = mediaId;
        this.url = url;
        this.mediaDuration = mediaDuration;
        TimeZone tz = TimeZone.getDefault();
        if (this.nextSessionId == null) {
            this.generateNextSessionID();
        }
        // The pending ID is used up here, so the session after this one gets a fresh ID unless the
        // host makes another one in advance.
        this.sessionId = this.nextSessionId;
        this.nextSessionId = null;

        // Clearing beginFlag means that seeks and resumes are ignored until beginPlayback runs for
        // this session.
        this.beginFlag = false;
        this.currentState = STATE_LOADING;
        dispatchMeterEvents(EVENT_TYPE_LOAD);
    }

    /**
     * Replaces the session's media details and properties, sends BEGIN with the properties
     * attached, then starts the progress timer.
     */
    public void beginPlayback(final String publisherId, final String mediaId, final String url, float mediaDuration, final WeltaZoCallback positionCallback, HashMap<String, String> properties, String vodOrLive)
    {
        logMessage("beginPlayback called");

        // The publisher ID changes before the flush below, so any flushed PROGRESS carries the new
        // value.
        this.publisherId = publisherId;

        // Coming from PLAYING, this flushes progress for the previous media through the old
        // callback before its fields are overwritten; from CLEAR there is no callback yet, so the
        // dispatch returns at once.
        if (this.currentState.equals(STATE_CLEAR) || this.currentState.equals(STATE_PLAYING)) {
            dispatchMeterEvents("PROGRESS");
        }

        if (vodOrLive == null) {
            vodOrLive = "vod";
        }

        this.mediaType = vodOrLive.toString();
        this.mediaId = mediaId;
        this.url = url;
        this.mediaDuration = mediaDuration;
        // Wraps the host's callback so that every position is floored to two decimals; for example
        // 12.3456 gives 1234.56, floored to 1234, giving 12.34.
        this.callback = new WeltaZoCallback() {
            public double getMediaPosition() {
                // round down to 2 decimal places by multiplying, flooring, then dividing
                double y = positionCallback.getMediaPosition();
                double rounded = Math.floor(y * 100.0) / 100.0;
                return rounded;
            }
        };

        this.lastPosition = 0;
        this.properties = new JSONObject();

        try {
            // deviceId goes in first, so a caller-supplied deviceId key, which is whitelisted,
            // overwrites it.
            this.properties.put(PROP_DEVICE_ID, this.internalDeviceId);
        }
        catch (JSONException e) {
            logMessage("Failed to set device ID.");
        }

        //store every supplied property whose name is in VALID_PROPS
        if (properties != null) {
            for (String pObj : properties.keySet()) {

                int i = getIndexOfItem(pObj, VALID_PROPS);
                if (i > -1) {
                    try {
                        this.properties.put(pObj, properties.get(pObj));
                        logMessage("Property " + pObj + " value " + properties.get(pObj) + " has been stored");
                    } catch (JSONException e) {
                        logMessage("Property " + pObj + " value " + properties.get(pObj) + " failed with a JSON Exception");
                    }
                } else {
                    logMessage("Property " + pObj + " value " + properties.get(pObj) + " is not known, ignoring");
                }
            }
        }

        this.currentState = STATE_PLAYING;
        // BEGIN does not read the callback, so the event goes out as 0 to 0 and lastPosition is
        // set to 0.
        this.dispatchMeterEvents("BEGIN");

        this.beginFlag = true;
        // The current position is read after BEGIN, so the first PROGRESS measures from where
        // playback really started rather than from 0.
        this.lastPosition = this.callback.getMediaPosition();
        this.startProgressTimers();
    }

    //PLAYING
    public void haltProgress()
    {
        logMessage("haltProgress called");

        // Acts only from PLAYING: it switches to PAUSED, reports progress up to the pause point
        // and stops the timer.
        if (this.currentState != STATE_PLAYING) {
            logMessage("haltProgress called when state was " + this.currentState + ", ignoring");
            return;
        }

        this.currentState = STATE_PAUSED;
        this.dispatchMeterEvents("PROGRESS");
        this.stopProgressTimers();
    }

    //PAUSED or AD_COMPLETE
    public void resumeProgress()
    {
        logMessage("resumeProgress called");

        // Needs beginPlayback to have run and a state of PAUSED or AD_COMPLETE. No event is sent,
        // and lastPosition still holds the pause point, so the next PROGRESS covers everything
        // from there.
        if (!this.beginFlag || (this.currentState != STATE_AD_COMPLETE && this.currentState != STATE_PAUSED)) {
            logMessage("resumeProgress called at invalid state " + this.currentState + " and beginFlag " + beginFlag +", ignoring");
            return;
        }

        this.currentState = STATE_PLAYING;
        this.startProgressTimers();
    }

    //PAUSED or PLAYING
    public void seekBegin()
    {
        logMessage("seekBegin called");

        // Rules out every state except PAUSED and PLAYING, and also acts only once beginPlayback
        // has run.
        if (!this.beginFlag || this.currentState == STATE_ADVERTISEMENT || this.currentState == STATE_SEEKING || this.currentState == STATE_CLEAR ||
            this.currentState == STATE_LOADING || this.currentState == STATE_AD_COMPLETE || this.currentState == STATE_END) {

            logMessage("Ignoring seekBegin call - state is " + this.currentState + " and begin flag is " + beginFlag);
            return;
        }

        //this is either PAUSED or PLAYING
        this.currentState = STATE_SEEKING;

        // Reports progress up to the seek start; coming from PAUSED at the same position, the
        // event is dropped as unmoved.
        this.dispatchMeterEvents("PROGRESS");
        this.stopProgressTimers();
    }

    //SEEKING
    public void seekComplete()
    {
        logMessage("seekComplete called");

        if (currentState != STATE_SEEKING) {
            logMessage("Ignoring seekComplete call - state is not seeking or paused, but rather " + currentState);
            return;
        }

        // Leaves state at PAUSED, so the host must call resumeProgress to restart the timer.
        this.currentState = STATE_PAUSED;
        if (this.callback != null) {
            // Moving lastPosition to the seek target keeps the skipped span out of the next
            // PROGRESS; a seek from 30 to 90 makes the next event start at 90.
            this.lastPosition = this.callback.getMediaPosition();
        }
        else {
            logMessage("Error on seek complete: No media position function defined!");
        }
    }

    //ANY EXCEPT PLAYING_AD, SEEKING and CLEAR
    public void adBegin()
    {
        logMessage("adBegin called");

        // Allowed from LOADING (a pre-roll ad), PLAYING, PAUSED, AD_COMPLETE and END.
        if (this.currentState == STATE_ADVERTISEMENT || this.currentState == STATE_SEEKING || this.currentState == STATE_CLEAR) {
            logMessage("Ignoring adBegin - state is " + this.currentState);
            return;
        }

        // Content progress is flushed before the ad only when playback has begun and has not
        // ended.
        if (this.beginFlag && this.currentState != STATE_END) {
            this.dispatchMeterEvents("PROGRESS");
        }
        this.currentState = STATE_ADVERTISEMENT;
        this.stopProgressTimers();
        // AD_BEGIN may be sent without a callback; its position is then 0.
        this.dispatchMeterEvents(EVENT_TYPE_AD_BEGIN);
    }

    //ADVERTISEMENT
    public void adComplete()
    {
        logMessage("adComplete called");

        if (currentState != STATE_ADVERTISEMENT) {
            logMessage("Ignoring adComplete - state is " + currentState);
            return;
        }

        // AD_COMPLETE goes out while state is still PLAYING_AD. Afterwards resumeProgress is
        // needed to get back to PLAYING, and it is ignored if beginPlayback never ran.
        this.dispatchMeterEvents("AD_COMPLETE");
        this.currentState = STATE_AD_COMPLETE;
    }

    //ANY EXCEPT END and CLEAR
    public void stop()
    {
        logMessage("stop called");

        if (this.currentState == STATE_END || this.currentState == STATE_CLEAR) {
            logMessage("stop call ignored - state is " + this.currentState);
            return;
        }

        // Only PLAYING has unreported progress to flush; other states already reported when they
        // left PLAYING.
        if (this.currentState == STATE_PLAYING) {
            this.dispatchMeterEvents("PROGRESS");
        }

        this.stopProgressTimers();

        // Unlike complete, stop sends no COMPLETE event and keeps the callback and properties.
        this.currentState = STATE_END;
    }

    //ANY EXCEPT END and CLEAR
    public void complete()
    {
        logMessage("complete called");

        if (this.currentState == STATE_END || this.currentState == STATE_CLEAR) {
            logMessage("complete call ignored - state is " + this.currentState);
            return;
        }

        // The flush happens before the state changes to END so that the last stretch played is
        // reported.
        if (this.currentState == STATE_PLAYING) {
            this.dispatchMeterEvents("PROGRESS");
        }

        this.stopProgressTimers();

        this.currentState = STATE_END;

        // COMPLETE is sent while the callback is still set, so it carries the final position; once
        // the callback is cleared below, every later PROGRESS is suppressed.
        this.dispatchMeterEvents("COMPLETE");

        //release references so they can be garbage collected
        this.lastPosition = 0.0d;
        this.callback = null;
        this.properties = null;
    }

    //This can be used by the host app to manually generate the event that fires automatically.
    public void onProgressFunction()
    {
        logMessage("Firing onProgress function");
        // There is no state check here; the event is still dropped if there is no callback or the
        // position has not moved.
        dispatchMeterEvents("PROGRESS");
    }

    public String getVersion()
    {
        // Returns the same literal as protocolVersion.
        return "1.3.5";
    }

    private String randomHexQuad()
    {
        // Moving the random value into [65536, 131072) makes its hex form exactly five digits
        // starting with 1, so dropping the first character leaves four digits with leading zeros
        // kept; for example 0.0 gives 65536, which is "10000" in hex and returns "0000".
        double x = Math.random();
        x += 1.0;
        x *= 65536;
        x = Math.floor(x);
        String hex = Integer.toHexString((int)x);
        return hex.substring(1);
    }

    public String newSessionID()
    {
        // Eight groups of four hex digits in an 8-4-4-4-12 layout: 32 hex characters and 4 dashes,
        // 36 characters in all.
        String result = randomHexQuad() +
                randomHexQuad() +
                "-" +
                randomHexQuad() +
                "-" +
                randomHexQuad() +
                "-" +
                randomHexQuad() +
                "-" +
                randomHexQuad() + randomHexQuad() + randomHexQuad();

        return result;
    }

    public String getSessionID()
    {
        return this.sessionId;
    }

    /**
     * Linear search using equals; a null needle matches the first null entry, and the result is -1
     * when nothing matches.
     */
    private static <T> int getIndexOfItem( T needle, T[] haystack )
    {
        for ( int i = 0; i < haystack.length; i++ )
        {
            T compareThis = haystack[i];
            if ( (compareThis != null && compareThis.equals(needle) ) || (!( needle!=null ) && !( haystack[i]!=null )) )
                return i;
        }

        return -1;
    }

    private int getTimezoneOffset()
    {
        Date d = new Date();

        // The default zone's offset from UTC at this moment in minutes, positive east of UTC and
        // including daylight saving; UTC+10 gives 600.
        int flipped_offset = TimeZone.getDefault().getOffset(d.getTime()) / 60000;
        int flipped_and_negated = flipped_offset;

        return flipped_and_negated;
    }

    /**
     * Lets the host learn the next session's ID before startSession uses it.
     */
    public String generateNextSessionID()
    {
        this.nextSessionId = this.newSessionID();
        return this.nextSessionId;
    }

    void startProgressTimers()
    {
        logMessage("startProgressTimers called");

        // Only PLAYING starts the timer. Any running timer is cancelled first, so there is never
        // more than one.
        if (this.currentState != STATE_PLAYING) {
            return;
        }

        if (this.progressInterval != null) {
            this.progressInterval.cancel();
        }

        this.progressInterval = new Timer();

        // The task runs on the Timer's own background thread, so dispatchMeterEvents and
        // lastPosition are also used from that thread.
        TimerTask hourlyTask = new TimerTask () {
             @Override
             public void run () {
                logMessage("Firing onProgress function");
                dispatchMeterEvents("PROGRESS");
             }
        };

        // The first automatic PROGRESS fires one full delay after the start, not at once.
        this.progressInterval.scheduleAtFixedRate(hourlyTask, this.progressDelay, this.progressDelay);
    }

    void stopProgressTimers()
    {
        logMessage("stopProgressTimers called");

        if (this.progressInterval != null) {
            this.progressInterval.cancel();
        }

        // Setting the field to null keeps the rule that progressInterval is null whenever no timer
        // runs.
        this.progressInterval = null;
    }

    /**
     * Builds one event from lastPosition to the current position, wraps it in the session envelope
     * and queues it as a POST.
     */
    void dispatchMeterEvents(String eventType)
    {

        double toPosition = 0.0d;

        // With no callback, only LOAD, AD_BEGIN and AD_COMPLETE can be sent, and their position is
        // 0.
        if (this.callback == null) {
            if (eventType != EVENT_TYPE_LOAD && eventType != EVENT_TYPE_AD_BEGIN && eventType != EVENT_TYPE_AD_COMPLETE) {
                logMessage("dispatchMeterEvents(): No media position function is set and this is not a load event");
                return;
            }
        }
        else {

            // BEGIN keeps toPosition at 0; beginPlayback sets the real start position after the
            // dispatch.
            if (eventType != EVENT_TYPE_BEGIN) {
                toPosition = this.callback.getMediaPosition();
            }
        }

        // LOAD always resets both positions to 0, whatever the callback reports.
        if (eventType == EVENT_TYPE_LOAD) {
            this.lastPosition = 0.0d;
            toPosition = 0.0d;
        }

        // Both timestamps use the same instant, formatted in GMT with millisecond precision and a
        // literal Z suffix.
        SimpleDateFormat UTCFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        UTCFormatter.setTimeZone(TimeZone.getTimeZone("gmt"));
        Date stamp = new Date();

        try {
            JSONObject event = new JSONObject();

            event.put("timestamp", UTCFormatter.format(stamp));
            event.put("event", eventType);
            event.put("fromPosition", this.lastPosition);
            // lastPosition advances before the PROGRESS check below, so even a dropped event
            // leaves it at the current position.
            this.lastPosition = toPosition;
            event.put("toPosition", toPosition);

            if (eventType == EVENT_TYPE_PROGRESS) {
                double from = (Double)event.get("fromPosition");
                double to = (Double)event.get("toPosition");

                // An unmoved PROGRESS is not sent; this is what quietens timer ticks and flushes
                // while nothing has played.
                if (Double.compare(from, to) ==0 ) {
                    logMessage("Ignoring progress event - to and from position are the same: " + event.get("toPosition"));
                    return;
                }
            }

            JSONObject data = new JSONObject();
            data.put("protocolVersion", protocolVersion);
            data.put("vendorVersion", this.vendorVersion);
            data.put("plugin", plugin);
            data.put("timestamp", UTCFormatter.format(stamp));
            data.put("sessionId", this.sessionId);
            data.put("timezoneOffset", getTimezoneOffset());
            data.put("publisherId", this.publisherId);

            data.put("mediaId", this.mediaId);
            data.put("mediaType", this.mediaType);
            data.put("mediaDuration", this.mediaDuration);
            data.put("url", this.url);

            JSONArray events = new JSONArray();
            events.put(event);
            data.put("events", events);

            // Properties are attached only to BEGIN; other events do not repeat them.
            if (eventType == EVENT_TYPE_BEGIN) {
                data.put("properties", properties);
            }

            try {
                JSONObject userAgentDevice = new JSONObject();
                userAgentDevice.put("browser", plugin);
                userAgentDevice.put("os", "Android");
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // This avoids repeating the maker's name; for example, maker "Acme" with model
                // "Acme X1" gives "Acme X1", while model "X1" gives "Acme X1".
                if (model.startsWith(manufacturer)) {
                    userAgentDevice.put("platform", model);
                }
                else {
                    userAgentDevice.put("platform", manufacturer + " " + model);
                }
                userAgentDevice.put("version", Build.VERSION.RELEASE);
                if (this.deviceType != "") {
                    userAgentDevice.put("deviceType", this.deviceType);
                }
                // If building the userAgent fails, the event is still sent without it, because
                // this inner catch stops the failure from reaching the request code.
                data.put("userAgent", userAgentDevice);

            } catch (JSONException e) {
                logMessage("Unable to setup useragent object");
            }

            // Neither listener changes any state, so a failed send is not seen by the state
            // machine.
            JsonObjectRequest jor = new JsonObjectRequest(serverTarget, data,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    },
                     new Response.ErrorListener() {

                         @Override
                         public void onErrorResponse(VolleyError error) {
                         }
                     }
            );

            // The first attempt has a 10-second timeout, and up to 3 retries follow, each with its
            // timeout grown by the 1.8 backoff multiplier.
            jor.setRetryPolicy(new DefaultRetryPolicy(10000, 3, (float)1.8));
            _requestQueue.add(jor);

            logMessage("Dispatching : " + data);
        }
        catch (JSONException ex) {
            logMessage("JSONException " + ex.getMessage());
        }
    }

    private void logMessage(String message)
    {
        // Logging happens only in debug mode; each message is prefixed with the local date and
        // time and goes to the global logger at INFO level.
        if (this._debugMode) {
            Date date = new Date();
            message = date.toString() + " : " + message;
            Logger.getGlobal().log(Level.INFO, message);
        }
    }
}
