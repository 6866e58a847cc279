package com.aliyun.sls.android.producer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Aliyun log producer's client (not the real library): sends nothing; each log
 * added is written as one JSON line (with the config's topic and tags) to the config's persistent
 * file, and the callback is told the result.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized LogProducerResult addLog(Log log, int flush) {
        Map<String, String> line = new LinkedHashMap<>(log.contents);
        line.put("__topic__", config.topic);
        for (Map.Entry<String, String> tag : config.tags.entrySet()) {
            line.put("__tag__:" + tag.getKey(), tag.getValue());
        }
        byte[] bytes = (new JSONObject(line) + "\n").getBytes(StandardCharsets.UTF_8);
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        String error = "";
        if (config.persistent == 1 && config.persistentFilePath != null) {
            try (OutputStream out = new FileOutputStream(config.persistentFilePath, true)) {
                out.write(bytes);
            } catch (IOException e) {
                result = LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
                error = e.getMessage();
            }
        }
        if (callback != null) {
            // Both sizes are the raw line length, as this stub compresses nothing.
            callback.onCall(result.ordinal(), "", error, bytes.length, bytes.length);
        }
        return result;
    }
}
