/*
 * Serves as the debug menu's home dialog: it inflates a layout and fills two two-column grids, one
 * with a fixed set of tool entries and one with the modules currently registered with the module
 * manager. Taps on either grid swap a detail fragment into the host activity's "content" container
 * and push a back-stack entry. The exit button asks for confirmation through a tip dialog before
 * it finishes the activity and hides the floating debug button, while the header text finishes the
 * activity at once. The back key is swallowed, so only those two controls leave the screen. When
 * the core config's game-debug flag is "1", the exit button is hidden and the title changes.
 */
package com.brivania.debuger.fragment;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.adapter.FYDebugerActionSheetAdapter;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.listview.AllShowGridView;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDSelfcheck;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

import java.util.ArrayList;
import java.util.List;

public class FYDebuggerInfoFragment extends DialogFragment implements View.OnClickListener{

    private XListView listView;
    /**
     * Tool entries built by getToolEntries; this list object is handed to the tool grid's adapter.
     */
    private List<FYDRegistModuleInfo> mModels;
    /**
     * The child fragments here and below are created on the first tap and reused afterwards, with
     * fresh arguments set on each tap.
     */
    private FYDebuggerDetailedFragment detailedFragment;
    private FYDebugerCombineAdapter mAdapter;
    private ArrayList<FYDRegistModuleInfo> mDataList = new ArrayList<>();
    private FYDebuggerCombineFragement mCombineFragement;
    private AllShowGridView mToolGridView;
    private AllShowGridView mModuleGridView;
    private TextView mTitle;
    /**
     * Snapshot of registered modules refilled by getSDKList; the module grid's adapter holds this
     * same instance.
     */
    private ArrayList<FYDRegistModuleInfo> moduleInfoList;
    private Button mExit;
    private FYDebuggerDeviceInfoFragment deviceInfoFragment;
    private TextView mTv;
    /**
     * Both buttons share this listener and are told apart by resource ids looked up by name when
     * the click arrives.
     */
    public void onClick(View v){
        int id = v.getId();
        if(id == FYResUtils.getId("fydebugerexit")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示消息");
            bundle.putString("content", "确定退出调试模式？");
            FYDebugerSwtichAccountTip tip = new FYDebugerSwtichAccountTip();
            tip.setOnContinueCancelClick(new FYDebugerSwtichAccountTip.OnContinueCancelClick() {
                @Override
                public void onContinueClicked() {
                    // The activity may already be gone when the user confirms, but the debug
                    // button is hidden either way.
                    if(FYDebuggerInfoFragment.this.getActivity() != null)
                    {
                        FYDebuggerInfoFragment.this.getActivity().finish();

                    }
                    FYDebugger.getInstance().hideDebugButton();
                }

                @Override
                public void onCancelClicked() {

                }
            });
            // The isAdded check keeps the same tip from being shown twice; show throws
            // IllegalStateException once the fragment manager has saved its state, and that case
            // is caught so the click simply does nothing.
            try {
                if (!tip.isAdded()) {
                    tip.setArguments(bundle);
                    tip.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {

            }
        }else if(id == FYResUtils.getId("fydebugerHeaderViewText2")) {
            // Unlike the exit button, the header text closes the screen without asking for
            // confirmation.
            if (this.getActivity() != null) this.getActivity().finish();
        }
    }

    public FYDebuggerInfoFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_log_sdk_view_layout"), container, false);
        // initView must run first, because initData configures the grid views that initView looks
        // up.
        initView(view);
        initData();

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here on the freshly built dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back-key down event is consumed so it cannot dismiss the dialog; together
                // with setCanceledOnTouchOutside(false), the dialog can only be closed through the
                // buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Every other key, including back-key up, falls through to default handling.
                return false;
            }
        });

        return dialog;
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(FYResUtils.getId("listview"));
        mToolGridView = (AllShowGridView) view.findViewById(FYResUtils.getId("fydebuger_action_sheet_grid"));
        mModuleGridView = (AllShowGridView) view.findViewById(FYResUtils.getId("fydebuger_action_sheet_grid2"));

        mExit= (Button) view.findViewById(FYResUtils.getId("fydebugerexit"));
        mExit.setOnClickListener(this);
        mTv = (TextView) view.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));
        mTv.setOnClickListener(this);
        mTitle= (TextView) view.findViewById(FYResUtils.getId("mTitle"));
        // In game-debug mode ("1") the exit button is hidden and the title asks the user to pick
        // an SDK to debug; any other value shows the internal-debug title.
        if("1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)){
            mExit.setVisibility(View.GONE);
            mTitle.setText("请选择需要对接调试的SDK");
        }else {
            mTitle.setText("内部调试");
        }
    }

    private void initData() {
        // Both lists must be filled before the adapters are built, since each adapter receives
        // these list objects.
        getSDKList();
        getToolEntries();
        // A single LayoutParams instance is shared by both grids.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mToolGridView.setLayoutParams(params);
        mToolGridView.setPadding(40,0,40,10);
        mToolGridView.setGravity(Gravity.CENTER);
        mToolGridView.setNumColumns(2);
        mToolGridView.setAdapter(new FYDebugerActionSheetAdapter(FYAPP.getInstance().getApplication(), mModels, FYResUtils.getLayoutId("fy_debuger_item_layout")));

        mModuleGridView.setLayoutParams(params);
        mModuleGridView.setPadding(40,0,40,10);
        mModuleGridView.setGravity(Gravity.CENTER);
        mModuleGridView.setNumColumns(2);
        mModuleGridView.setAdapter(new FYDebugerActionSheetAdapter(FYAPP.getInstance().getApplication(), moduleInfoList, FYResUtils.getLayoutId("fy_debuger_item_layout")));

        // Items are dispatched by their visible button text, not by position. Renaming a label in
        // getToolEntries breaks the match here.
        mToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label of the tapped cell; the branches below compare it with the
                // labels set in getToolEntries.
                String str = ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"))).getText().toString();
                FYLog.d("str:"+str);
                if("生成自检报告".equals(str)){
                    // Self-check fires at most once per launch: if a check already ran, a toast
                    // says so. Otherwise the report-location dialog appears only when enable goes
                    // from false to true, and repeated taps before the check runs just set enable
                    // again.
                    if(FYDSelfcheck.getInstance().isCheck()){
                        FYBaseToast.show("每次启动游戏仅可触发一次");
                    }else {
                        if (!FYDSelfcheck.getInstance().isEnable()) {
                            showSelfCheckDialog();
                        }
                        FYDSelfcheck.getInstance().setEnable(true);
                    }
                }else if("调试控制台".equals(str)){
                    if (detailedFragment == null) {
                        detailedFragment = new FYDebuggerDetailedFragment();
                    }
                    // The console entry asks for the full list ("allList") and passes an empty key
                    // and method name.
                    Bundle bundle = new Bundle();
                    bundle.putString("keyString", "");
                    bundle.putString("methodmodle", "allList");
                    bundle.putString("methodename", "");
                    detailedFragment.setArguments(bundle);
                    // The transaction goes to the activity's fragment manager, not this dialog's
                    // child manager, and uses the application class name as the back-stack name.
                    // commitAllowingStateLoss lets it commit even after state is saved, at the
                    // cost of losing the change if the activity is restored.
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(FYResUtils.getId("content"), detailedFragment)
                            .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                            .commitAllowingStateLoss();
                }else if ("设备信息查看".equals(str)){
                    if (deviceInfoFragment == null) {
                        deviceInfoFragment = new FYDebuggerDeviceInfoFragment();
                    }
                    Bundle bundle = new Bundle();
                    // The device-info entry passes its own label as both the key and the method
                    // name.
                    bundle.putString("keyString", str);
                    bundle.putString("methodmodle", "deviceInfolist");
                    bundle.putString("methodename", "设备信息查看");
                    deviceInfoFragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(FYResUtils.getId("content"), deviceInfoFragment)
                            .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                            .commitAllowingStateLoss();
                }

            }
        });

        mModuleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Module cells carry two labels, the SDK name and the module name; the module name
                // is sent both as the key and as the display name.
                String sdkName = ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"))).getText().toString();
                String moduleName = ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"))).getText().toString();
                FYLog.d("sdkName1->"+sdkName+"moudleName1->"+moduleName);
                if (mCombineFragement == null) {
                    mCombineFragement = new FYDebuggerCombineFragement();
                }
                Bundle bundle = new Bundle();
                bundle.putString("modelkeyString", moduleName);
                bundle.putString("modelName", moduleName);
                bundle.putString("sdkName", sdkName);
                mCombineFragement.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction()
                        .replace(FYResUtils.getId("content"), mCombineFragement)
                        .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Rebuilds mModels on each call with three entries in a fixed order (console, self-check,
     * device info); that order sets grid positions, while click dispatch goes by label.
     */
    public void getToolEntries() {
        mModels = new ArrayList<>();

        FYDRegistModuleInfo allModuleInfo = new FYDRegistModuleInfo();
        allModuleInfo.setModuleName("调试控制台");
        FYDRegistModuleInfo selfCheckInfo = new FYDRegistModuleInfo();
        selfCheckInfo.setModuleName("生成自检报告");
        FYDRegistModuleInfo deviceInfo = new FYDRegistModuleInfo();
        deviceInfo.setModuleName("设备信息查看");

        List<FYDRegistModuleInfo> entries = new ArrayList<>();
        entries.add(allModuleInfo);
        entries.add(selfCheckInfo);
        entries.add(deviceInfo);

        mModels.addAll(entries);


    }

    /**
     * sdk 实时注册的集合信息
     */
    public List<FYDRegistModuleInfo> getSDKList() {
        // The list is cleared rather than replaced, so an adapter already holding it keeps the
        // same object; it copies the manager's list at call time, so later registrations appear
        // only after another call.
        if (moduleInfoList == null) {
            moduleInfoList = new ArrayList<FYDRegistModuleInfo>();
        } else {
            moduleInfoList.clear();
        }

        ArrayList<FYDRegistModuleInfo> registModuleInfos = FYDRegisteMoudleManager.getInstance().getModuleInfoArrayList();
        moduleInfoList.addAll(registModuleInfos);
        return moduleInfoList;
    }



    /**
     * Shown through the fragment manager of the app's top activity rather than this fragment's,
     * and "isVisable" is passed as "1".
     */
    private void showSelfCheckDialog(){
        final FYANAlertView alertView = new FYANAlertView();
        Bundle bundle = new Bundle();
        bundle.putString("title","请到星云平台查看报告");
        bundle.putString("content","报告位置：平台对接中心->SDK对接->游戏自检");
        bundle.putString("isVisable","1");
        alertView.setArguments(bundle);
        alertView.show(FYAPP.getInstance().getTopActivity().getFragmentManager(),"");
    }

}
