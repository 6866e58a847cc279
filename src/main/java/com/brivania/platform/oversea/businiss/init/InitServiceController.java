/*
 * Fetches the server config through the HttpService singleton and turns the outcome into one
 * listener call. On success it passes the parsed InitModel; otherwise it passes the response
 * message as an error.
 */
package com.brivania.platform.oversea.businiss.init;

import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.util.GsonUtil;

/**
 * Loads the server config (login options) and reports it to the InitListener; the caller keeps
 * the init status and model.
 */
public class InitServiceController {

    private InitListener listener;

    public InitServiceController(InitListener listener) {
        this.listener = listener;
    }

    public void initConfig() {
        HttpService.getInstance().getServerConfig(new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // Success needs both status 0 and a non-null data value. Status 0 without data is
                // reported as an error carrying the response's message.
                if (response.getStatus() == 0 && response.getDataValue("data") != null) {
                    // String.valueOf hands Gson the text form of data, so data must be JSON for
                    // fromJson to yield a model. If parsing fails, the exception is thrown inside
                    // this callback and does not reach OnInitError.
                    String data = String.valueOf(response.getDataValue("data"));
                    listener.onInitSuccess(new GsonUtil().getGson().fromJson(data, InitModel.class));
                } else {
                    listener.OnInitError(response.getMessage());
                }
            }
        });
    }
}
