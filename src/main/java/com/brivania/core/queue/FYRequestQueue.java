/*
 * Keeps a persistent, ordered queue of POST requests and sends them one at a time from the main
 * looper, retrying the head task until it succeeds. addTask records each task both in memory
 * (taskIdList for order, taskMap for content) and in FYStorageUtils under the same queue-prefixed
 * key. On construction, loadCache rebuilds both structures from storage, so tasks survive a
 * restart. tick starts a loop of scheduleNext → pollTask → sendTask → scheduleNext that ends only
 * when the queue is empty. Every mutation of the two collections happens under the instance lock.
 */
package com.brivania.core.queue;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求，先记录，在后台上传到服务器
 * 任务会本地存储，防止意外关闭 队列任务丢失
 */
public class FYRequestQueue {

    /**
     * Bound to the main looper, so every scheduled poll runs on the main thread.
     */
    private Handler handler;
    private FYStorageUtils storage;
    /**
     * True from tick until a poll finds the queue empty; it keeps a second tick from starting a
     * parallel send loop.
     */
    private boolean running;
    /**
     * Delay in milliseconds before each poll, including the first one after tick; increaseBackoff
     * raises it and resetBackoff restores 1000.
     */
    private int retryDelay;
    private int failureCount;
    /**
     * Holds prefixed keys (queueName_taskId), not raw task ids, in send order; taskMap uses the
     * same keys.
     */
    private ArrayList<String> taskIdList;
    private Map<String, FYRequestQueueTask> taskMap;
    private FYVolley volley;
    private String queueName;
    private FYRequestQueueListener listener;
    /**
     * When empty, tasks are stored as plain maps; otherwise every read and write of a task map
     * goes through the encrypt/decrypt variants with this key.
     */
    private String encryptKey;

    /**
     * Called after every send attempt with the raw response and headers; the task's failure count
     * is set just before the call.
     */
    public interface FYRequestQueueListener {
        void response(boolean isSuccess, String response, Map header, FYRequestQueueTask task);
    }

    public FYRequestQueue(String queueName) {
        this(queueName, null, null);
    }

    public FYRequestQueue(String queueName, String encryptKey) {
        this(queueName, encryptKey, null);
    }

    public FYRequestQueue(String queueName, FYRequestQueueListener listener) {
        this(queueName, null, listener);
    }

    public FYRequestQueue(String queueName, String encryptKey, FYRequestQueueListener listener) {
        this.queueName = queueName;
        this.encryptKey = encryptKey;
        this.listener = listener;
        taskIdList = new ArrayList<>();
        taskMap = new HashMap<>();
        running = false;
        retryDelay = 1000;
        failureCount = 0;
        volley = new FYVolley(FYVolley.POST);
        storage = new FYStorageUtils();
        handler = new Handler(Looper.getMainLooper());

        // Restores the tasks persisted by earlier instances with the same queueName, so the queue
        // name must stay stable across launches.
        loadCache(buildKey("REQUEST_QUEUE_LIST"));
    }

    public void addTask(FYRequestQueueTask task) {

        if (task == null) {
            FYLog.i("task null");
            return;
        }

        if (FYStringUtils.isEmpty(task.getTaskId())) {
            FYLog.i("taskId empty");
            return;
        }

        if (FYStringUtils.isEmpty(task.getUrl())) {
            FYLog.i("url empty");
            return;
        }

        // Memory and storage are written together under the lock so a concurrent poll cannot see
        // one without the other.
        synchronized (this) {

            // No duplicate check: adding the same id twice puts its key in the list twice and
            // replaces the map entry; after a success, the leftover key has no task and pollTask
            // drops it.
            putTask(buildKey(task.getTaskId()), task);

            // cache
            persistTask(buildKey(task.getTaskId()), task);
        }

    }

    /**
     * Returns tasks in send order, or null rather than an empty list when the queue is empty.
     */
    public List<FYRequestQueueTask> getAllTask() {
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }

            List<FYRequestQueueTask> taskList = new ArrayList<>();
            for (String taskId : taskIdList) {
                taskList.add(taskMap.get(taskId));
            }

            return taskList;
        }
    }

    public FYRequestQueueTask getTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            return null;
        }

        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }

            // Callers pass the raw id; it is prefixed here to match the stored keys.
            String taskKey = buildKey(taskId);
            return taskMap.get(taskKey);
        }
    }

    public void removeTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }

        // Removing a task also resets the backoff, so the next task is not delayed by failures
        // counted against this one.
        discardTask(buildKey(taskId));
        resetBackoff();
    }

    /**
     * Reads the persisted key list first, then each task map by key; a key whose map is missing or
     * empty stays in taskIdList without a task and is dropped later by pollTask.
     */
    private void loadCache(String listKey) {
        List<String> cacheList = null;
        try {
            cacheList = storage.getList(listKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        taskIdList.addAll(cacheList);

        Map<String, Object> cacheMap;
        for (String taskId : cacheList) {
            if (FYStringUtils.isEmpty(encryptKey)) {
                cacheMap = storage.getMap(taskId);
            } else {
                cacheMap = storage.getDecryptMap(taskId, encryptKey);
            }

            if (cacheMap == null || cacheMap.isEmpty()) {
                continue;
            }

            // getTask may return null for malformed data; that null is stored and treated like a
            // missing task when polled.
            taskMap.put(taskId, FYRequestQueueTask.getTask(cacheMap));
        }

        FYLog.d("flag:" + queueName + ">>cacheList:" + taskIdList);
        FYLog.d("flag:" + queueName + ">>cacheMap:" + taskMap);
    }

    private void putTask(String taskKey, FYRequestQueueTask task) {
        taskIdList.add(taskKey);
        taskMap.put(taskKey, task);
    }


    private void removeCacheEntry(String taskKey) {
        taskIdList.remove(taskKey);
        taskMap.remove(taskKey);
    }

    /**
     * Only starts the loop; sending continues on its own until the queue is empty, and later
     * addTask calls need another tick if the loop has stopped.
     */
    public synchronized void tick() {
        if (running) {
            return;
        }

        running = true;

        scheduleNext();
    }

    /**
     * Each run sends at most one task; the next run is scheduled only from the response callback,
     * so at most one request is in flight.
     */
    private void scheduleNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FYRequestQueueTask task = pollTask();
                if (task != null) {
                    sendTask(task);
                } else {
                    // Written outside the lock, so a tick racing with this line may see the loop
                    // as still running.
                    running = false;
                }
            }
        }, retryDelay);
    }

    private void resetBackoff() {
        failureCount = 0;
        retryDelay = 1000;
    }

    /**
     * Failures 1–10 keep the delay at 1 s, 11–20 give 10 s, 21–30 give 20 s and 31 onward give 30
     * s; e.g. the 21st failure passes the first two checks and ends at 20 000 ms.
     */
    private void increaseBackoff() {
        failureCount++;

        if (failureCount > 10) {
            retryDelay = 10 * 1000;
        }

        if (failureCount > 20) {
            retryDelay = 20 * 1000;
        }

        if (failureCount > 30) {
            retryDelay = 30 * 1000;
        }
    }

    /**
     * Peeks at the head without removing it; a task leaves the queue only after a successful send
     * or removeTask, so a failing head blocks everything behind it.
     */
    private FYRequestQueueTask pollTask() {
        String taskKey;
        FYRequestQueueTask task;
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }

            taskKey = taskIdList.get(0);
            if (FYStringUtils.isEmpty(taskKey)) {
                return null;
            }

            task = taskMap.get(taskKey);
        }

        // id without a task: drop it and try the next one
        if (task == null) {
            // The lock is released first because discardTask takes it again; the recursion repeats
            // until it finds a real task or the list is empty.
            discardTask(taskKey);
            return pollTask();
        }

        return task;
    }

    private void discardTask(String taskKey) {
        if (FYStringUtils.isEmpty(taskKey)) {
            FYLog.i("flagTaskId empty");
            return;
        }

        synchronized (this) {
            removeCacheEntry(taskKey);

            // cache
            removeStoredTask(taskKey);
        }
    }

    /**
     * Appends the key to the persisted list and stores the task's map under the same key,
     * mirroring putTask.
     */
    private void persistTask(String taskKey, FYRequestQueueTask task) {
        storage.setListItem(buildKey("REQUEST_QUEUE_LIST"), taskKey);
        Map<String, Object> cacheMap = task.getMap();

        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(taskKey, cacheMap);
        } else {
            storage.setEncryptMap(taskKey, cacheMap, encryptKey);
        }
    }

    private void removeStoredTask(String taskKey) {
        storage.removeListItem(buildKey("REQUEST_QUEUE_LIST"), taskKey);
        storage.removeValue(taskKey);
    }

    /**
     * The response is reported to FYCLogService with timing, params and network codes before the
     * queue state changes.
     */
    private void sendTask(FYRequestQueueTask task) {
        long startTime = System.currentTimeMillis();
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                //report request result
                FYCLogService.init()
                        .eventId("2001")
                        .desc(task.getUrl())
                        .project("FYCore")
                        .projectVersion("3.3.53")
                        .addExtra("params", FYURLUtils.mapToURLParamPlus(task.getParams()))
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf((endTime - startTime)))
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(headers)
                        .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id",
                                FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                // Success removes the task from memory and storage by rebuilding its key from the
                // id; failure leaves it at the head for the next poll.
                if (isSuccess) {
                    discardTask(buildKey(task.getTaskId()));
                    resetBackoff();
                } else {
                    increaseBackoff();
                }

                if (listener != null) {
                    // After a success this is 0, because resetBackoff ran first; after a failure
                    // it is the running count of consecutive failures.
                    task.setFailureTimes(failureCount);
                    listener.response(isSuccess, response, headers, task);
                }

                // Scheduled on every outcome, so a failed task is retried after the current
                // retryDelay.
                scheduleNext();
            }
        });
    }

    /**
     * Namespaces keys so that queues with different names sharing the same storage do not collide.
     */
    private String buildKey(String taskId) {
        return queueName + "_" + taskId;
    }

    /**
     * Mutates the in-memory task's existing params map; a task with null params is left unchanged.
     */
    private void mergeTaskParams(String taskId, Map params) {
        FYRequestQueueTask task = taskMap.get(taskId);
        if (task == null) {
            return;
        }

        Map oldParams = task.getParams();
        if (oldParams == null) {
            return;
        }

        // New values overwrite existing keys of the same name.
        oldParams.putAll(params);
        task.setParams(oldParams);

        taskMap.put(taskId, task);
    }

    /**
     * Applies the same merge to the stored copy by decoding it, merging and re-encoding, so memory
     * and storage stay consistent.
     */
    private void updateStoredParams(String taskId, Map params) {
        Map<String, Object> oldMap;
        if (FYStringUtils.isEmpty(encryptKey)) {
            oldMap = storage.getMap(taskId);
        } else {
            oldMap = storage.getDecryptMap(taskId, encryptKey);
        }

        if (oldMap == null) {
            return;
        }

        FYRequestQueueTask task = FYRequestQueueTask.getTask(oldMap);
        if (task == null) {
            return;
        }

        Map oldParams = task.getParams();
        if (oldParams == null) {
            return;
        }

        oldParams.putAll(params);
        task.setParams(oldParams);

        Map<String, Object> newMap = task.getMap();

        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(taskId, newMap);
        } else {
            storage.setEncryptMap(taskId, newMap, encryptKey);
        }
    }

    /**
     * Only tasks already in the queue are changed; unknown ids are ignored both in memory and in
     * storage.
     */
    public void updateTask(String taskId, Map params) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }

        if (params == null || params.isEmpty()) {
            FYLog.i("params empty");
            return;
        }

        synchronized (this) {
            //update taskMap's task
            mergeTaskParams(buildKey(taskId), params);

            // update local cache
            updateStoredParams(buildKey(taskId), params);
        }
    }
}
