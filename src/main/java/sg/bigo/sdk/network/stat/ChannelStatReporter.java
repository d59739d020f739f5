/*
 * Builds JSON statistics for two kinds of Connection, LBS and linkd, from each channel's state,
 * proxy flag and four elapsed timings. A lazily created shared instance remembers the last channel
 * object handled for each kind. Passing the same object again does nothing, and the two kinds are
 * tracked separately.
 */
package sg.bigo.sdk.network.stat;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.network.connection.Connection;

public class ChannelStatReporter {
    private static final String TAG = ChannelStatReporter.class.getSimpleName();
    private static ChannelStatReporter instance;
    /**
     * Compared by reference, so a new Connection object is processed even if its state equals the
     * old one.
     */
    private Connection lastLbsChannel;
    private Connection lastLinkdChannel;

    public static ChannelStatReporter getInstance() {
        if (instance == null) {
            instance = new ChannelStatReporter();
        }
        return instance;
    }

    /**
     * Skips null and the object handled last time; otherwise records it before building, so the
     * same object is not processed twice.
     */
    public final void reportLbsChannel(Connection channel) {
        if (channel != null && channel != this.lastLbsChannel) {
            this.lastLbsChannel = channel;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("nt", channel.getState());
                jsonObj.put("px", channel.hasProxy());
                jsonObj.put("tc", channel.getConnectElapsed());
                jsonObj.put("tr", channel.getHandshakeElapsed());
                jsonObj.put("ta", channel.getFirstDataElapsed());
                jsonObj.put("tl", channel.getLastDataElapsed());
                jsonObj.toString();
                TextUtils.isEmpty("LbsChannel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same rule as reportLbsChannel with its own field, and adds rs (connId), tu
     * (login_duration) and flbs (isLbsRunning) to the six channel keys.
     */
    public final void reportLinkdChannel(Connection channel, int connId, long login_duration, boolean isLbsRunning) {
        if (channel != null && channel != this.lastLinkdChannel) {
            this.lastLinkdChannel = channel;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("nt", channel.getState());
                jsonObj.put("px", channel.hasProxy());
                jsonObj.put("tc", channel.getConnectElapsed());
                jsonObj.put("tr", channel.getHandshakeElapsed());
                jsonObj.put("ta", channel.getFirstDataElapsed());
                jsonObj.put("tl", channel.getLastDataElapsed());
                jsonObj.put("rs", connId);
                jsonObj.put("tu", login_duration);
                jsonObj.put("flbs", isLbsRunning);
                jsonObj.toString();
                TextUtils.isEmpty("LinkdChannel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
