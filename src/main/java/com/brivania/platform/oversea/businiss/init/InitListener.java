package com.brivania.platform.oversea.businiss.init;

import com.brivania.platform.oversea.model.InitModel;

/**
 * Outcome of loading the server config at init.
 */
public interface InitListener {

    /**
     * Implementations override OnInitError with its capital O.
     */
    void OnInitError(String message);

    void onInitSuccess(InitModel initModel);

    void onInitExtend(String map);
}
