package com.brivania.gamereport2.online;

import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends the "start" event (id 1004) with device identifiers.
 */
public final class OnlineReporter$3 implements Runnable {
    public OnlineReporter$3(OnlineReporter reporter, String mac, String androidId) {
        this.reporter = reporter;
        this.mac = mac;
        this.androidId = androidId;
    }

    final OnlineReporter reporter;

    @Override
    public final void run() {
        String imei     = FYDeviceInfo.getIMEI();
        FYCPointReportModel model = new FYCPointReportModel();
        model.setEventId("1004");
        model.setEventName("start");
        //模块版本号
        model.setModuleVersion("3.3.43");
        model.setModule("base");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("mac", FYStringUtils.clearNull(mac));
        // idfa and aaid are always sent as empty strings so the payload shape stays fixed.
        objectHashMap.put("idfa", "");
        objectHashMap.put("imei", FYStringUtils.clearNull(imei));
        // If the OAID lookup has not finished yet, this sends whatever value is current, usually
        // empty.
        objectHashMap.put("oaid", FYStringUtils.clearNull(reporter.oaid));
        objectHashMap.put("aaid", "");
        objectHashMap.put("android_id", FYStringUtils.clearNull(androidId));
        model.setProperties(FYJSONUtils.jsonObjectToJSON(new JSONObject(objectHashMap)));
        FYCPointReport.getInstance().track(model);
    }

    final String mac;

    final String androidId;
}
