package com.brivania.core.trace;

import com.brivania.core.utils.FYJSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's event log. Each module's LogService starts a Builder tagged with its project; the
 * chain ends in report() (an event) or netWorkReport() (one network call). Both hand the record
 * to FYLogTrace, which posts it to the log-trace address.
 */
public class FYCLogService {

    public static Builder init() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each Builder fills this one record. report() and netWorkReport() both send the same
         * object, so a Builder is meant for a single send.
         */
        private final FYLogTraceInfo info = new FYLogTraceInfo();
        /**
         * Extras build up here and are written into the record as one JSON text only at send time.
         * A repeated key keeps the last value.
         */
        private final JSONObject extras = new JSONObject();

        public Builder eventId(String eventId) {
            info.setId(eventId);
            return this;
        }

        public Builder desc(String desc) {
            info.setDesc(desc);
            return this;
        }

        public Builder chain(String chain) {
            info.setChain(chain);
            return this;
        }

        public Builder level(String level) {
            info.setLevel(level);
            return this;
        }

        public Builder project(String project) {
            info.setProject(project);
            return this;
        }

        public Builder projectVersion(String projectVersion) {
            info.setProjectVersion(projectVersion);
            return this;
        }

        /** A free text kept under "extra". */
        public Builder extra(String extra) {
            return addExtra("extra", extra);
        }

        public Builder addExtra(String key, String value) {
            try {
                // A null value removes the key instead of storing JSON null.
                extras.put(key, value);
            } catch (JSONException e) {
                // a null key is left out
            }
            return this;
        }

        /** JSON text (a server answer) is kept as an object; any other text as it is. */
        public Builder addJsonExtra(String key, String json) {
            JSONObject object = FYJSONUtils.jsonToJSONObject(json);
            try {
                // A null json puts null, which drops the key.
                extras.put(key, object != null ? object : json);
            } catch (JSONException e) {
                // a null key is left out
            }
            return this;
        }

        /** The netCode map that FYVolley hands to its callback. */
        public Builder addNetCodeExtra(Map netCode) {
            // A null map adds nothing.
            if (netCode != null) {
                try {
                    extras.put("netCode", new JSONObject(netCode));
                } catch (JSONException e) {
                    // nothing to add
                }
            }
            return this;
        }

        public void report() {
            send("event");
        }

        public void netWorkReport() {
            send("network");
        }

        private void send(String type) {
            // Type and extra are set here, just before the record leaves. Extras added after a
            // send change nothing already sent.
            info.setType(type);
            info.setExtra(extras.toString());
            FYLogTrace.getInstance().report(info);
        }
    }
}
