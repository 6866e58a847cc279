/*
 * Shows an account-binding page where the signed-in user links or unlinks phone, QQ, WeChat, FB,
 * GP and TapTap accounts. onCreateView picks a layout by the orientation setting. initView shows
 * the rows that suit the game_issued setting and fills their labels from the shared
 * FYSPBindUserInfo status. initData builds one bind prompt and one unbind prompt per platform. A
 * row tap opens the unbind prompt when that platform's stored status is "1" and the bind prompt
 * otherwise, and each confirm button sends an asynchronous request with the login token through
 * FYSPPlatformHttpUtil. The response callbacks rewrite FYSPBindUserInfo and the row label, and
 * bind outcomes also reach the listener in FYSPListenerHolder and are logged as event 13002.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.sandbox.platform.bean.FYSPBindCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPBindUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPPlatConfig;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.manager.FYSPUseCenterManagerLisenHoder;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.obdavex.sandbox.platform.service.LogService;
import com.obdavex.sandbox.platform.util.FYSPToastUtil;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * A DialogFragment that is itself the click listener for the rows and back controls; anonymous
 * classes handle every popup button. State flows in a loop: the FYSPBindUserInfo singleton decides
 * which prompt a row opens, and request callbacks write that singleton and the label TextViews.
 * The prompts are created afresh on every onCreateView, so a recreated view replaces all popup
 * fields with new instances.
 */
public class FYSPBindDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Platform rows. initView shows either the FB and GP rows or the other four, and each row
     * sends its click to onClick, which picks a prompt by the row's id.
     */
    private RelativeLayout mbindPhonePlatform, mbindQQPlatform, mbindWetChatPlatform, mbindFBPlatform, mbindGPPlatform, mbindTapTapPlatform;
    private ImageView mIvBack;
    /**
     * Unbind confirmation prompts, one per platform, each inflated from fysp_bind_tip; onClick
     * opens one only when that platform's stored status is exactly "1".
     */
    private PopupWindow unBindPhonePopupWindow, unBindQQPopupWindow, unBindWetChatPopupWindow, unBindGPPopupWindow, unBindFBPopupWindow, unBindTapTapPopupWindow;
    /**
     * Bind confirmation prompts, one per platform, each inflated from fysp_bindplatform_tip;
     * onClick opens one when the stored status is anything other than "1", null included.
     */
    private PopupWindow mBindPhonePopupWindow, mBindQQPopupWindow, mBindWetChatPopupWindow, mBindGPPopupWindow, mBindFBPopupWindow, mBindTapTapPopupWindow;
    /**
     * Row labels that read 已绑定 or 未绑定. initView sets them from the stored status, and the response
     * callbacks set them again, each path choosing whether to touch the label, the store or both.
     */
    private TextView bindPhoneStatus, bindQQStatus, bindWetChatStatus, bindGPStatus, bindFBStatus, bindTapTapStatus;
    private RelativeLayout mIvBackRelayout;
    /**
     * Parent view passed to every showAtLocation call in onClick. initData inflates it from
     * fysp_bind_layout with no parent, so it is a different view from the one onCreateView
     * returns, and it stays null until initData has run.
     */
    private View rootview;

    /**
     * Dispatches clicks by comparing the view id with ids looked up by name through FYResUtils, so
     * each branch does a run-time lookup. Row branches read the stored status at tap time, so a
     * change written by an earlier callback decides which prompt appears. An id that matches no
     * branch is ignored.
     */
    @Override
    public void onClick(View v) {
        // The back icon and the layout around it leave the page the same way; the dialog does not
        // dismiss itself here but hands the switch to the listener from
        // FYSPUseCenterManagerLisenHoder.
        if (v.getId() == FYResUtils.getId("iv_back") || v.getId() == FYResUtils.getId("iv_back_relayout")) {
            Bundle b=new Bundle();
            // The receiving listener reads the bindType key to choose the next page;
            // RealBackPortraitCenter is the only value this class sends.
            b.putString("bindType","RealBackPortraitCenter");
            FYSPUseCenterManagerLisenHoder.getInstence().getListener().managerSwitchFragment(b);

        } else if (v.getId() == FYResUtils.getId("bind_phone_platform")) {
            // The literal comes first so a null status cannot throw: null, "0" or any other value
            // opens the bind prompt and only "1" opens the unbind prompt. Each prompt is full
            // screen and placed at the bottom with zero offsets.
            String status = FYSPBindUserInfo.getInstence().getPhoneStatus();
            if ("1".equals(status)) {
                unBindPhonePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindPhonePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == FYResUtils.getId("qq_bind_platform")) {
            // QQ follows the same rule: stored "1" opens the unbind prompt, anything else the bind
            // prompt.
            String status = FYSPBindUserInfo.getInstence().getQqStatus();
            if ("1".equals(status)) {
                unBindQQPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindQQPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == FYResUtils.getId("bind_wetcat_platform")) {
            String status = FYSPBindUserInfo.getInstence().getWetChatStatus();
            if ("1".equals(status)) {
                unBindWetChatPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindWetChatPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == FYResUtils.getId("fb_bind_platform")) {
            // The FB and GP branches are reachable only when game_issued is "2", because otherwise
            // initView hides those rows.
            String status = FYSPBindUserInfo.getInstence().getFbStatus();
            if ("1".equals(status)) {
                unBindFBPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindFBPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == FYResUtils.getId("gp_bind_platform")) {
            String status = FYSPBindUserInfo.getInstence().getGpStatus();
            if ("1".equals(status)) {
                unBindGPPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindGPPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == FYResUtils.getId("taptap_bind_platform")) {
            // TapTap is visible only when game_issued is not "2"; its status goes through
            // getTaptapStatus.
            String status = FYSPBindUserInfo.getInstence().getTaptapStatus();
            if ("1".equals(status)) {
                unBindTapTapPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            } else {
                mBindTapTapPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Builds the framework dialog with no title bar and with outside touches ignored, then adds a
     * key listener so the back key cannot close it either; the only ways out are the back controls
     * handled in onClick.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the back key is intercepted; every other key code falls through to return
                // false and keeps its default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        // Consuming ACTION_DOWN of back keeps the dialog from starting to track
                        // the press, so the matching ACTION_UP, which reaches the break and
                        // returns false, does not cancel the dialog either.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });
        return dialog;

    }

    /**
     * Inflates the page and wires it. initView finds the rows and labels and hooks their clicks,
     * and initData creates the prompts and the anchor that onClick needs. Both finish before the
     * view is returned, so no row can be tapped while the popup fields are still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Looked up on every call but used only when the orientation setting is not "0".
        int layoutIdPortrait = FYResUtils.getLayoutId("fysp_bind_pro_layuout");
        // Orientation "0" selects fysp_bind_layout; any other value, null included, selects
        // fysp_bind_pro_layuout. For example "1" gives the second layout. The view is inflated
        // against the container without being attached to it.
        View view = inflater.inflate("0".equals(FYSPPlatConfig.getInstance().getOrientation()) ? FYResUtils.getLayoutId("fysp_bind_layout") : layoutIdPortrait, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Finds each row and label in the inflated page, shows the platforms that fit game_issued,
     * fills the visible labels and registers this fragment for clicks. Event 13008 is reported on
     * each call, so once for every view creation.
     */
    private void initView(View rootView) {
        LogService.init().eventId("13008").desc("页面显示-三方绑定页面").report();
        mIvBack = rootView.findViewById(FYResUtils.getId("iv_back"));
        mIvBackRelayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        mbindPhonePlatform = rootView.findViewById(FYResUtils.getId("bind_phone_platform"));
        mbindQQPlatform = rootView.findViewById(FYResUtils.getId("qq_bind_platform"));
        mbindWetChatPlatform = rootView.findViewById(FYResUtils.getId("bind_wetcat_platform"));
        mbindFBPlatform = rootView.findViewById(FYResUtils.getId("fb_bind_platform"));
        mbindGPPlatform = rootView.findViewById(FYResUtils.getId("gp_bind_platform"));
        mbindTapTapPlatform = rootView.findViewById(FYResUtils.getId("taptap_bind_platform"));
        bindPhoneStatus = rootView.findViewById(FYResUtils.getId("bind_phone_platform_status"));
        bindQQStatus = rootView.findViewById(FYResUtils.getId("qq_account_status"));
        bindWetChatStatus = rootView.findViewById(FYResUtils.getId("wetcat_status"));
        bindGPStatus = rootView.findViewById(FYResUtils.getId("gp_account_status"));
        bindFBStatus = rootView.findViewById(FYResUtils.getId("fb_account_status"));
        bindTapTapStatus = rootView.findViewById(FYResUtils.getId("taptap_account_status"));
        // game_issued equal to "2" shows only the FB and GP rows; any other value, a missing one
        // included, shows phone, QQ, WeChat and TapTap. For example "1" and null both take the
        // else branch. Only the labels of the visible rows are set, and hidden rows keep the text
        // from the layout.
        if ("2".equals(FYCoreConfigManager.getInstance().getGameExtra("game_issued"))) {
            mbindQQPlatform.setVisibility(View.GONE);
            mbindWetChatPlatform.setVisibility(View.GONE);
            mbindPhonePlatform.setVisibility(View.GONE);
            mbindFBPlatform.setVisibility(View.VISIBLE);
            mbindGPPlatform.setVisibility(View.VISIBLE);
            mbindTapTapPlatform.setVisibility(View.GONE);
            // A label reads 已绑定 only for a stored "1"; null or any other value reads 未绑定.
            if ("1".equals(FYSPBindUserInfo.getInstence().getFbStatus())) {
                bindFBStatus.setText("已绑定");
            } else {
                bindFBStatus.setText("未绑定");
            }
            if ("1".equals(FYSPBindUserInfo.getInstence().getGpStatus())) {
                bindGPStatus.setText("已绑定");
            } else {
                bindGPStatus.setText("未绑定");
            }
        } else {
            mbindQQPlatform.setVisibility(View.VISIBLE);
            mbindWetChatPlatform.setVisibility(View.VISIBLE);
            mbindPhonePlatform.setVisibility(View.VISIBLE);
            mbindFBPlatform.setVisibility(View.GONE);
            mbindGPPlatform.setVisibility(View.GONE);
            mbindTapTapPlatform.setVisibility(View.VISIBLE);
            // The same "1" test is applied to each of the four visible platforms in turn.
            if ("1".equals(FYSPBindUserInfo.getInstence().getPhoneStatus())) {
                bindPhoneStatus.setText("已绑定");
            } else {
                bindPhoneStatus.setText("未绑定");
            }
            if ("1".equals(FYSPBindUserInfo.getInstence().getWetChatStatus())) {
                bindWetChatStatus.setText("已绑定");
            } else {
                bindWetChatStatus.setText("未绑定");
            }
            if ("1".equals(FYSPBindUserInfo.getInstence().getQqStatus())) {
                bindQQStatus.setText("已绑定");
            } else {
                bindQQStatus.setText("未绑定");
            }
            if ("1".equals(FYSPBindUserInfo.getInstence().getTaptapStatus())) {
                bindTapTapStatus.setText("已绑定");
            } else {
                bindTapTapStatus.setText("未绑定");
            }
        }
        // Listeners go on all eight controls, hidden rows included; a GONE view gets no touches,
        // so hidden rows never reach onClick.
        mIvBack.setOnClickListener(FYSPBindDialog.this);
        mIvBackRelayout.setOnClickListener(FYSPBindDialog.this);
        mbindPhonePlatform.setOnClickListener(FYSPBindDialog.this);
        mbindGPPlatform.setOnClickListener(FYSPBindDialog.this);
        mbindFBPlatform.setOnClickListener(FYSPBindDialog.this);
        mbindWetChatPlatform.setOnClickListener(FYSPBindDialog.this);
        mbindQQPlatform.setOnClickListener(FYSPBindDialog.this);
        mbindTapTapPlatform.setOnClickListener(FYSPBindDialog.this);

    }

    /**
     * Creates the six bind prompts and six unbind prompts, then the anchor. The order of the
     * prompt calls does not matter, because each sets only its own field and its buttons act
     * later. Every prompt inflates through the top activity reported by FYAPP, not through the
     * fragment's inflater, so it takes that activity's context.
     */
    private void initData() {
        initUnBindPhone();
        initBindPhonePopupWindow();
        initBindQQPopupWindow();
        initBindFBPopupWindow();
        initBindGPPopupWindow();
        initBindWetChatPopupWindow();
        initBindTapTapPopupWindow();
        initUnBindQQ();
        initUnBindWetChat();
        initUnBindFB();
        initUnBindGP();
        initUnBindTapTap();
        // The anchor is always inflated from fysp_bind_layout, whichever layout onCreateView
        // chose, and nothing in this class adds it to a view tree; onClick passes it only as the
        // parent argument of showAtLocation.
        rootview = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_layout"), null);
    }

    /**
     * Builds the phone bind prompt as a full-screen popup from fysp_bindplatform_tip. Its confirm
     * button, fysp_sbind_su, starts the bind request and closes the prompt; its cancel button,
     * fysp_sbind_cancel, reports a failed bind. Every outcome reaches the bind listener and is
     * logged as 13002 with the callback parameters.
     */
    private void initBindPhonePopupWindow() {

        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindPhonePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the prompt is showing, and the prompt is dismissed in this same
                // handler, so one opening of the prompt sends at most one request.
                if (mBindPhonePopupWindow != null && mBindPhonePopupWindow.isShowing()) {
                    // The token is read at tap time from the login singleton, so it is whatever
                    // the current session holds then.
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    // The request is asynchronous: the dismiss below runs as soon as the call
                    // returns, and onResponse runs later.
                    FYSPPlatformHttpUtil.getInstance().bindPhone(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    // optInt gives 0 when status is missing or not a number, and
                                    // that becomes "0". So {"status":0} and {} both count as
                                    // success, while {"status":12} gives "12" and takes the
                                    // failure branch with the server's message.
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        // On success the toast shows first, then the listener gets
                                        // status 0, then the stored phone status becomes "1" and
                                        // the label 已绑定, then the log. An exception from the
                                        // listener would stop the store, label and log steps that
                                        // follow it.
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setPhoneStatus("1");
                                        bindPhoneStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();
                                    } else {
                                        // The server's message goes into both the toast and the
                                        // callback info. Status 320506 is the one used for every
                                        // failed bind in this class.
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        // A phone refusal stores "0" but leaves the label text as
                                        // it was; the other five bind flows also set their label
                                        // to 未绑定 at this point.
                                        FYSPBindUserInfo.getInstence().setPhoneStatus("0");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    // A body that FYJSONUtils cannot turn into an object counts as
                                    // a failure only for the listener and the log: no toast
                                    // appears, and neither the stored status nor the label
                                    // changes.
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                // When isSuccess is false, the error map is wrapped in
                                // FYNetErrorResponse and its data value shown. This branch uses
                                // FYBaseToast where the other response branches use FYSPToastUtil;
                                // it stores "0" and, as on refusal, leaves the label alone.
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setPhoneStatus("0");
                                FYBaseToast.show("已触发绑定失败回调(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();
                            }
                        }
                    });
                    mBindPhonePopupWindow.dismiss();

                }
            }
        });
        // Cancelling counts as a failed bind. The toast runs before the guard, so it shows even
        // when the prompt is not open, while the dismiss, the listener call and the log run only
        // when it is.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FYBaseToast.show("已触发绑定失败回调");
                if (mBindPhonePopupWindow != null && mBindPhonePopupWindow.isShowing()) {
                    mBindPhonePopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }

    /**
     * Builds the QQ bind prompt with the same layout and the same confirm and cancel flow as the
     * phone prompt. Unlike the phone flow, a refusal or network failure resets both the stored QQ
     * status and the label to unbound, and every response toast uses FYSPToastUtil.
     */
    private void initBindQQPopupWindow() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindQQPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindQQPopupWindow != null && mBindQQPopupWindow.isShowing()) {
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    FYSPPlatformHttpUtil.getInstance().bindQQ(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            // Built for every response, though only the network-failure branch
                            // reads it.
                            FYNetErrorResponse errorResponse = new FYNetErrorResponse(errorMap, false);
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    // The same status rule as the phone flow: a missing or
                                    // non-numeric status reads as 0 and counts as success.
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setQqStatus("1");
                                        bindQQStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    } else {
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setQqStatus("0");
                                        bindQQStatus.setText("未绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    // An unparsable body changes nothing stored or shown; only the
                                    // listener and the log see the failure.
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setQqStatus("0");
                                bindQQStatus.setText("未绑定");
                                FYSPToastUtil.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                            }
                        }
                    });
                    // Closed right after the request is queued; the result arrives later through
                    // onResponse.
                    mBindQQPopupWindow.dismiss();

                }
            }
        });
        // Here the toast sits inside the guard and after the listener call, so nothing shows when
        // the prompt was not open, and it uses FYBaseToast.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindQQPopupWindow != null && mBindQQPopupWindow.isShowing()) {
                    mBindQQPopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    FYBaseToast.show("已触发绑定失败回调");
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }

    /**
     * Builds the GP bind prompt. It matches the QQ flow but calls bindGP and writes the GP status
     * and label: success stores "1" and shows 已绑定, while refusal and network failure store "0" and
     * show 未绑定.
     */
    private void initBindGPPopupWindow() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindGPPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindGPPopupWindow != null && mBindGPPopupWindow.isShowing()) {
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    FYSPPlatformHttpUtil.getInstance().bindGP(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setGpStatus("1");
                                        bindGPStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    } else {
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setGpStatus("0");
                                        bindGPStatus.setText("未绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setGpStatus("0");
                                bindGPStatus.setText("未绑定");
                                // The error response is built inline here, only on the path that
                                // needs it.
                                FYSPToastUtil.show("已触发绑定失败回调(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                            }
                        }
                    });
                    mBindGPPopupWindow.dismiss();

                }
            }
        });
        // The toast comes first but inside the guard, so cancelling a prompt that is not open does
        // nothing at all.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindGPPopupWindow != null && mBindGPPopupWindow.isShowing()) {
                    FYSPToastUtil.show("已触发绑定失败回调");
                    mBindGPPopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }

    /**
     * Builds the FB bind prompt. It calls bindFaceBook and updates the FB status and label with
     * the same outcomes as the GP flow.
     */
    private void initBindFBPopupWindow() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindFBPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindFBPopupWindow != null && mBindFBPopupWindow.isShowing()) {
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    FYSPPlatformHttpUtil.getInstance().bindFaceBook(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    // A missing or non-numeric status reads as 0 here too and is
                                    // treated as success.
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setFbStatus("1");
                                        bindFBStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    } else {
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setFbStatus("0");
                                        bindFBStatus.setText("未绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setFbStatus("0");
                                // Network failure resets the label as well as the store, so the
                                // row reads 未绑定 after any failed FB bind that got an error map.
                                bindFBStatus.setText("未绑定");
                                FYSPToastUtil.show("已触发绑定失败回调(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                            }
                        }
                    });
                    mBindFBPopupWindow.dismiss();
                }
            }
        });
        // Cancel is a failed bind: toast, dismiss, listener with 320506 and log, all only while
        // the prompt is open.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindFBPopupWindow != null && mBindFBPopupWindow.isShowing()) {
                    FYSPToastUtil.show("已触发绑定失败回调");
                    mBindFBPopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }

    /**
     * Builds the TapTap bind prompt. It calls bindTapTap, stores through setTaptapStatus and
     * writes bindTapTapStatus, with the same outcomes as the GP flow.
     */
    private void initBindTapTapPopupWindow() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindTapTapPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindTapTapPopupWindow != null && mBindTapTapPopupWindow.isShowing()) {
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    FYSPPlatformHttpUtil.getInstance().bindTapTap(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        // Only this success path writes "1" for TapTap, and that
                                        // value is what makes the next row tap open the unbind
                                        // prompt.
                                        FYSPBindUserInfo.getInstence().setTaptapStatus("1");
                                        bindTapTapStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    } else {
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setTaptapStatus("0");
                                        bindTapTapStatus.setText("未绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setTaptapStatus("0");
                                bindTapTapStatus.setText("未绑定");
                                FYSPToastUtil.show("已触发绑定失败回调(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                            }
                        }
                    });
                    mBindTapTapPopupWindow.dismiss();
                }
            }
        });
        // Same cancel behaviour as the GP and FB prompts.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindTapTapPopupWindow != null && mBindTapTapPopupWindow.isShowing()) {
                    FYSPToastUtil.show("已触发绑定失败回调");
                    mBindTapTapPopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }

    /**
     * Builds the WeChat bind prompt. It calls bindWeChat, stores through setWetChatStatus and
     * writes bindWetChatStatus, again with the GP flow's outcomes.
     */
    private void initBindWetChatPopupWindow() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        mBindWetChatPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancel = view.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindWetChatPopupWindow != null && mBindWetChatPopupWindow.isShowing()) {
                    String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                    FYSPPlatformHttpUtil.getInstance().bindWeChat(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isSuccess, String json, Map errorMap) {
                            if (isSuccess) {
                                JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                if (null != jsonToJSONObject) {
                                    String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                    if ("0".equals(status)) {
                                        FYSPToastUtil.show("已触发绑定成功回调");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(0);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        // Stored as "1" so that the next tap on the WeChat row
                                        // opens the unbind prompt.
                                        FYSPBindUserInfo.getInstence().setWetChatStatus("1");
                                        bindWetChatStatus.setText("已绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    } else {
                                        String message = jsonToJSONObject.optString("message");
                                        FYSPToastUtil.show("已触发绑定失败回调(" + message + ")");
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        info.setMessage(message);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                        FYSPBindUserInfo.getInstence().setWetChatStatus("0");
                                        bindWetChatStatus.setText("未绑定");
                                        LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                    }
                                } else {
                                    // An unparsable body leaves the WeChat store and label as they
                                    // were.
                                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                    info.setStatus(320506);
                                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                                }
                            } else {
                                FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                info.setStatus(320506);
                                FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                FYSPBindUserInfo.getInstence().setWetChatStatus("0");
                                bindWetChatStatus.setText("未绑定");
                                FYSPToastUtil.show("已触发绑定失败回调(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                            }
                        }
                    });
                    mBindWetChatPopupWindow.dismiss();
                }
            }
        });
        // Cancelling sends the same failure status 320506 as a refused request, but with no
        // message set.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindWetChatPopupWindow != null && mBindWetChatPopupWindow.isShowing()) {
                    FYSPToastUtil.show("已触发绑定失败回调");
                    mBindWetChatPopupWindow.dismiss();
                    FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                    info.setStatus(320506);
                    FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                    LogService.init().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", info.getParams()).report();

                }
            }
        });
    }


    /**
     * Builds the phone unbind prompt from fysp_bind_tip; its confirm button has id
     * fysp_bind_status and its cancel button has id cancel. Confirming closes the prompt before
     * the request is sent. The phone flow is the only unbind flow that does not call the bind
     * listener on success, and no unbind flow logs an event.
     */
    private void initUnBindPhone() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindPhonePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindPhonePopupWindow != null && unBindPhonePopupWindow.isShowing()) {

                    if (unBindPhonePopupWindow != null && unBindPhonePopupWindow.isShowing()) {
                        // The prompt closes first, so the user learns the outcome only from the
                        // toast and label once onResponse runs.
                        unBindPhonePopupWindow.dismiss();
                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindPhone(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        // On success the label changes, 已解绑 is toasted and "0" is
                                        // stored. A refusal only toasts the server message, so the
                                        // stored status keeps the "1" it had when the prompt
                                        // opened.
                                        if ("0".equals(status)) {
                                            bindPhoneStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setPhoneStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                        }
                                    } else {
                                        // An unparsable body sends 320506 to the bind listener
                                        // without a toast, and the stored status and label stay
                                        // unchanged.
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    // A network failure only shows the wrapped error; nothing is
                                    // stored and the listener is not called.
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                }
                            }
                        });
                    }
                }
            }
        });
        // Cancel only closes the prompt: there is no request, toast, callback or log.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindPhonePopupWindow != null && unBindPhonePopupWindow.isShowing()) {
                    unBindPhonePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the QQ unbind prompt. Unlike the phone flow, a successful unbind also tells the bind
     * listener (320506); only success stores "0" for QQ, and a refusal or network failure keeps "1".
     */
    private void initUnBindQQ() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindQQPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindQQPopupWindow != null && unBindQQPopupWindow.isShowing()) {
                    if (unBindQQPopupWindow != null && unBindQQPopupWindow.isShowing()) {
                        // Closed before the request starts, as in every unbind flow.
                        unBindQQPopupWindow.dismiss();

                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindQQ(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        if ("0".equals(status)) {
                                            // The listener is called before the label and store
                                            // change, so listener code that reads FYSPBindUserInfo
                                            // during the call still finds QQ at "1".
                                            FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                            info.setStatus(320506);
                                            FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                            bindQQStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setQqStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                            // The stored QQ status stays "1", as the server
                                            // refused.
                                            FYSPBindUserInfo.getInstence().setQqStatus("1");

                                        }
                                    } else {
                                        // An unparsable body only notifies the listener; it is the
                                        // one failure path here that does not write "1".
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                    // After a network failure the stored status stays "1".
                                    FYSPBindUserInfo.getInstence().setQqStatus("1");

                                }
                            }
                        });
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt; no request is made and nothing is reported.
                if (unBindQQPopupWindow != null && unBindQQPopupWindow.isShowing()) {
                    unBindQQPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the WeChat unbind prompt. It has the same outcomes as the QQ unbind: 320506 is sent
     * to the listener on success, and "0" is stored on success only.
     */
    private void initUnBindWetChat() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindWetChatPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindWetChatPopupWindow != null && unBindWetChatPopupWindow.isShowing()) {
                    if (unBindWetChatPopupWindow != null && unBindWetChatPopupWindow.isShowing()) {
                        // Closed before the request, so a second confirm tap finds the guard false
                        // and sends nothing.
                        unBindWetChatPopupWindow.dismiss();
                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindWeChat(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        if ("0".equals(status)) {
                                            FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                            info.setStatus(320506);
                                            // As in the QQ flow, the listener runs before the
                                            // store write and still sees WeChat at "1".
                                            FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                            bindWetChatStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setWetChatStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                            // On rejection the stored status stays "1".
                                            FYSPBindUserInfo.getInstence().setWetChatStatus("1");
                                        }
                                    } else {
                                        // An unparsable body only notifies the listener, and the
                                        // store and label are left as they were.
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                    FYSPBindUserInfo.getInstence().setWetChatStatus("1");
                                }
                            }
                        });
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindWetChatPopupWindow != null && unBindWetChatPopupWindow.isShowing()) {
                    unBindWetChatPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the FB unbind prompt with the QQ unbind outcomes. Success sends 320506 to the
     * listener, clears the label and stores "0"; a refusal or network failure writes "1"; an
     * unparsable body only notifies the listener. Cancel just closes the prompt.
     */
    private void initUnBindFB() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindFBPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindFBPopupWindow != null && unBindFBPopupWindow.isShowing()) {
                    if (unBindFBPopupWindow != null && unBindFBPopupWindow.isShowing()) {
                        unBindFBPopupWindow.dismiss();
                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindFaceBook(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        if ("0".equals(status)) {
                                            FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                            info.setStatus(320506);
                                            // The listener is called before the label and the
                                            // stored FB status change.
                                            FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                            bindFBStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setFbStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                            // On rejection the stored status stays "1".
                                            FYSPBindUserInfo.getInstence().setFbStatus("1");
                                        }
                                    } else {
                                        // Only the listener hears about an unparsable body; there
                                        // is no toast.
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                    FYSPBindUserInfo.getInstence().setFbStatus("1");
                                }
                            }
                        });
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindFBPopupWindow != null && unBindFBPopupWindow.isShowing()) {
                    unBindFBPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the GP unbind prompt, calling unBindGP, with the same outcomes as the FB unbind:
     * success stores "0" and shows 未绑定, and failures keep "1".
     */
    private void initUnBindGP() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindGPPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindGPPopupWindow != null && unBindGPPopupWindow.isShowing()) {
                    if (unBindGPPopupWindow != null && unBindGPPopupWindow.isShowing()) {
                        unBindGPPopupWindow.dismiss();
                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindGP(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        if ("0".equals(status)) {
                                            FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                            info.setStatus(320506);
                                            // The listener runs first, then the label, toast and
                                            // stored "0" follow.
                                            FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                            bindGPStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setGpStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                            // On rejection the stored status stays "1".
                                            FYSPBindUserInfo.getInstence().setGpStatus("1");
                                        }
                                    } else {
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                    FYSPBindUserInfo.getInstence().setGpStatus("1");
                                }
                            }
                        });
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt.
                if (unBindGPPopupWindow != null && unBindGPPopupWindow.isShowing()) {
                    unBindGPPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the TapTap unbind prompt, calling unBindTapTap and writing through setTaptapStatus,
     * with the same outcomes as the FB and GP unbind flows.
     */
    private void initUnBindTapTap() {
        View view = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        unBindTapTapPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bind_status = view.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancel = view.findViewById(FYResUtils.getId("cancel"));

        bind_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unBindTapTapPopupWindow != null && unBindTapTapPopupWindow.isShowing()) {
                    if (unBindTapTapPopupWindow != null && unBindTapTapPopupWindow.isShowing()) {
                        unBindTapTapPopupWindow.dismiss();
                        String accessToken = FYSPLoginUserInfo.getInstence().getToken();
                        FYSPPlatformHttpUtil.getInstance().unBindTapTap(accessToken, new FYVolley.FYVolleyResponse() {
                            @Override
                            public void onResponse(boolean isSuccess, String json, Map errorMap) {
                                if (isSuccess) {
                                    JSONObject jsonToJSONObject = FYJSONUtils.jsonToJSONObject(json);
                                    if (null != jsonToJSONObject) {
                                        String status = String.valueOf(jsonToJSONObject.optInt("status"));
                                        if ("0".equals(status)) {
                                            FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                            info.setStatus(320506);
                                            // The listener runs before the store write, so during
                                            // the call the stored TapTap status is still "1".
                                            FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                            bindTapTapStatus.setText("未绑定");
                                            FYSPToastUtil.show("已解绑");
                                            FYSPBindUserInfo.getInstence().setTaptapStatus("0");
                                        } else {
                                            String message = jsonToJSONObject.optString("message");
                                            FYSPToastUtil.show("解绑失败(" + message + ")");
                                            // On rejection the stored status stays "1".
                                            FYSPBindUserInfo.getInstence().setTaptapStatus("1");
                                        }
                                    } else {
                                        FYSPBindCallbackInfo info = new FYSPBindCallbackInfo();
                                        info.setStatus(320506);
                                        FYSPListenerHolder.getInstence().getListener().bindCallBack(info);
                                    }
                                } else {
                                    FYSPToastUtil.show("解绑失败(" + new FYNetErrorResponse(errorMap, false).getDataValue() + ")");
                                    // A network failure writes "1", so the next tap on the row
                                    // opens the unbind prompt again.
                                    FYSPBindUserInfo.getInstence().setTaptapStatus("1");
                                }
                            }
                        });
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt, with no request or callback.
                if (unBindTapTapPopupWindow != null && unBindTapTapPopupWindow.isShowing()) {
                    unBindTapTapPopupWindow.dismiss();
                }
            }
        });
    }
}
