/*
 * Sends the stored login token to the server for reset through HttpService and turns the
 * asynchronous reply into one call on the listener given at construction. The reply status picks
 * the path. Status 0 yields the new token in a map. The logout status yields a LogoutModel. The
 * freeze and deregister statuses yield a UserExitModel. Any other status yields an error map plus
 * a toast. Each non-null reply is first reported through LogService, before branching.
 */
package com.brivania.platform.oversea.businiss.usercenter.setlogintoken;

import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginTokenController {
    /**
     * Must not be null, since every result branch calls it directly.
     */
    private IResetLoginTokenListener listener;

    public ResetLoginTokenController(IResetLoginTokenListener listener){
        this.listener = listener;
    }

    /**
     * Returns at once; the outcome arrives later in result(). The branch order matters: status 0
     * is tested first, and the final else catches any status not listed.
     */
    public void unLoginToken(String union_id , String token) {

        HttpService.getInstance().resetGameUserLogin(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                if (response != null) {
                    LogService.init().eventId("41010")
                            .desc("重置登录业务-重置登录业务结果")
                            .addExtra("status", String.valueOf(response.getStatus()))
                            .addExtra("message", response.getMessage())
                            .report();
                }
                if (response.getStatus() == 0) {

                    // The data entry is turned into text and parsed as JSON. If parsing fails, the
                    // exception is printed and jsonObject stays null.
                    String data = String.valueOf(response.getDataValue("data"));
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Starts empty so a failed parse still reports success, with an empty token.
                    // optString also returns an empty string when the token key is absent.
                    String resetToken = "";
                    if (jsonObject != null){
                        resetToken = jsonObject.optString("token");
                    }

                    Map map = new HashMap();
                    map.put("resetToken",resetToken);
                    listener.onResetSuccess(map);
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    setLogout(response);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing||response.getStatus() == ServiceResponse.AccountDeregist) {
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                } else if (
                        response.getStatus() == ServiceResponse.USER_BE_FREEZE||
                                response.getStatus() == ServiceResponse.USER_M_FREEZE){
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                    FYToast.show(response.getMessage());
                } else {
                    // The keys carry a leading space, so any reader of this map must look up "
                    // code" and " result" exactly.
                    Map map = new HashMap();
                    map.put(" code",response.getStatus());
                    map.put(" result",response.getMessage());
                    listener.onResetError(map);
                    FYToast.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Sets the fixed LOGOUT_TOKEN_SUCCESS code; this equals the reply status, because this method
     * is only reached when the status matches it.
     */
    private void setLogout(ServiceResponse response) {
        LogoutModel logoutModel = new LogoutModel();
        logoutModel.setMessage(response.getMessage());
        logoutModel.setCode(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
        listener.onLogout(logoutModel);
    }
}
