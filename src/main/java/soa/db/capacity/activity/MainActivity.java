/*
 * Runs the app's main screen: a bottom tab bar that swaps four fragments in one container, plus a
 * scan tab that asks the server for the user's clock-in status and then opens either the clock
 * details screen or the QR scanner. On creation it reads the login preferences, wires up the tabs,
 * jumps to the message tab when the intent carries data, and prepares the forced-update settings.
 * It then either prompts for fine location or, if already granted, registers an address callback
 * that uploads the resolved province and city. Each resume checks the Wi-Fi BSSID against the
 * server, storing the answer in a field later read by the scan flow, and checks for a newer app
 * version. Permission results, the back key and taps outside text fields are handled here too.
 */
package soa.db.capacity.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.fragment.HomePageFragment;
import soa.db.capacity.fragment.MailListFragment;
import soa.db.capacity.fragment.MessageFragment;
import soa.db.capacity.fragment.MineFragment;
import soa.db.capacity.modes.ClockStatusModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.LocationUtils;
import soa.db.capacity.utils.SharedPreferencesUtil;
import soa.db.capacity.utils.Utils;

import update.UpdateAppUtils;

/**
 * Each tab fragment is kept once created, so later tab switches reuse the same instance through
 * show and hide instead of rebuilding it.
 */
public class MainActivity extends BaseActivity {

    public static final String KEY_HOMEPAGE_FRAGMENT = "homepage_fragment";
    public static final String KEY_MINE_FRAGMENT = "mine_fragment";

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private LinearLayout ll_tab_homepage, ll_tab_maillist, ll_tab_message, ll_tab_scancode, ll_tab_mine;
    private ImageView iv_tab_homepage, iv_tab_maillist, iv_tab_message, iv_tab_mine, iv_tab_scancode;
    private TextView tv_tab_homepage, tv_tab_maillist, tv_tab_message, tv_tab_mine;
    private HomePageFragment fg_homepage;
    private MailListFragment fg_mailList;
    private MessageFragment fg_message;
    private MineFragment fg_mine;
    /**
     * Role read from the "Login" preferences, -1 when absent; only 2 and 3 may use the scan tab.
     */
    private int roleId;
    /**
     * Opened in initView, so anything in onCreate that reads it must run after initView.
     */
    private SharedPreferences sp;
    /**
     * One dialog instance serves the location prompt, the logout notice, the camera denial notice
     * and the exit confirmation; each use sets its own message and buttons before showing it.
     */
    private AlertDialog myDialog;
    /**
     * Mirrors the stored "isReject" flag; once it is true the startup location prompt is skipped.
     */
    private boolean isReject;
    private String province;
    private String city;
    /**
     * Last answer from the Wi-Fi check started in onResume: false until a check returns code "1",
     * and reset to false on any other reply or error. Read when building the clock details intent.
     */
    private boolean iswifi;
    /**
     * Status from the last successful status request; kept as a field because goScan may run later
     * from the camera permission callback and still needs it.
     */
    private String clockStatus;
    private String updateTitle= "发现新版本";
    private UiConfig uiConfig;
    /**
     * 检查更新配置对象
     */
    private UpdateConfig updateConfig;
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in displayIntentData see the new intent's data rather than the
        // data of the intent that first started the activity.
        setIntent(intent);
        displayIntentData("onNewIntent");
    }

    private void displayIntentData(String source) {
        // Retrieve data
        Uri deeplink = getIntent().getData();
        // Any data URI counts: its content is only logged, and its presence alone switches to the
        // message tab.
        if (deeplink != null) {
            Log.e(source, deeplink.toString());
            shouMessage();
        } else {
            Log.e(source, "No extradata received");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myDialog = new AlertDialog(this).builder();
        // initView must come before the intent check and the permission branch: it binds the tab
        // views that shouMessage changes and opens the preferences read below.
        initView();
        displayIntentData("onCreate");
        ShowHomePageFragment();
        // 设置全局的UI配置
         uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.view_update_dialog_custom);

        updateConfig = new UpdateConfig();
        // 强制更新
        updateConfig.setForce(true);
        updateConfig.
                isDebug();
        updateConfig.
                isShowNotification();
        // 显示通知栏进度
        updateConfig.
                setShowNotification(true);
        // 下载保存路径
        updateConfig.setApkSavePath(Environment.getExternalStorageDirectory().getPath() + "/Download/");
        // APP在SD中的名称
        updateConfig.setApkSaveName("成攻");

        // Without fine location, the prompt appears only while isReject is false; when the
        // permission is already held, the address callback is registered immediately.
        if( ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            isReject=sp.getBoolean("isReject",false);
            SharedPreferences.Editor editor = sp.edit();
            if(!isReject){
                myDialog.setGone().setMsg("为了统计项目打卡信息，请您打开定位权限")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 10086 is matched in onRequestPermissionsResult, which
                        // stores isReject as true whatever the user chose, so this prompt stops
                        // appearing once the system dialog has answered.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10086);
                        editor.putBoolean("isReject",false);
                        editor.commit();
                    }
                }).show();
            }
        }else{
            // Address resolution and the upload both happen inside this callback; the same
            // LocationUtils singleton is fetched again later to remove it.
            LocationUtils.getInstance(this).setAddressCallback(new LocationUtils.AddressCallback() {
                @Override
                public void onGetAddress(Address address) {
                    Log.e("国家", address.getCountryName() + "");

                    String province = address.getAdminArea();
                    Log.e("省", province + "");
                    String city = address.getLocality();
                    Log.e("市", city + "");
                    String area = address.getSubLocality();
                    Log.e("区", area + "");
                    Log.e("街道", address.getFeatureName() + "");
                    //进行网络访问，上传得到的地址信息。
                    MainActivity.this.province=province;
                    // isNull turns null or empty into its placeholder, so the switch never sees
                    // null. For the listed province names the district is sent as the city; for
                    // example, admin area "上海市" with sub-locality "浦东新区" uploads city "浦东新区".
                    switch (isNull(province)) {
                        case "上海市":
                        case "北京市":
                        case "天津市":
                        case "重庆市":
                        case "澳门":
                        case "香港":
                            MainActivity.this.city=area;
                            break;
                        default:
                            // isNull returns its own literal for null or empty input, so this
                            // identity check is true in exactly those cases, and the district then
                            // takes the place of the missing locality.
                            if (isNull(city)=="暂无"){
                                MainActivity.this.city=area;
                            }else {
                                MainActivity.this.city=city;
                            }

                            break;

                    }
                    Log.e("onGetAddress: ",MainActivity.this.province+","+MainActivity.this.city );
                    // Province and city go as form parameters with no caching. Only a reply with
                    // code "1" removes the callback; any other code or an error leaves it
                    // registered, so a later address from LocationUtils posts again.
                    OkGo.<String>post("https://api.clockin.example/auth/getlocation").tag(this)
                            .params("province",MainActivity.this.province)
                            .params("city",MainActivity.this.city)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JSONObject jsonObject = JSON.parseObject(response.body());
                                    String code = jsonObject.getString("code");
                                    if ("1".equals(code)){
                                        //移除回调
                                        LocationUtils.getInstance(MainActivity.this).cleareAddressCallback();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);

                                }
                            });
                }

                @Override
                public void onGetLocation(double longitude, double latitude) {
                    Log.e("定位经纬度", longitude + "," + latitude);
                }
            });

        }
    }

    /**
     * Every Show* method follows one pattern: create and add the fragment on first use, hide every
     * tab fragment, then show this one, so state inside a fragment survives tab switches.
     */
    private void ShowHomePageFragment() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (fg_homepage == null) {
            fg_homepage = (HomePageFragment) HomePageFragment.newInstance();
            fTransaction.add(R.id.fl_layout, fg_homepage);
        }
        // The hiding runs in its own transaction, committed before this one, so the queued hide is
        // applied ahead of the show.
        hideAllFragement();
        fTransaction.show(fg_homepage);
        fTransaction.commit();
    }

    private void ShowMineFragment() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (fg_mine == null) {
            fg_mine = (MineFragment) MineFragment.newInstance("msg");
            fTransaction.add(R.id.fl_layout, fg_mine);
        }
        hideAllFragement();
        fTransaction.show(fg_mine);
        fTransaction.commit();
    }

    private void ShowMessageFragment() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (fg_message == null) {
            fg_message = (MessageFragment) MessageFragment.newInstance();
            fTransaction.add(R.id.fl_layout, fg_message);
        }
        hideAllFragement();
        fTransaction.show(fg_message);
        fTransaction.commit();
    }

    private void ShowMailListFragment() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (fg_mailList == null) {
            fg_mailList = (MailListFragment) MailListFragment.newInstance();
            fTransaction.add(R.id.fl_layout, fg_mailList);
        }

        hideAllFragement();
        fTransaction.show(fg_mailList);
        fTransaction.commit();
    }


    /**
     * Hides only fragments already created, and commits with commitAllowingStateLoss, so it does
     * not throw after state is saved, unlike the plain commit used by the Show* methods.
     */
    public void hideAllFragement() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (fg_mine != null) {
            fTransaction.hide(fg_mine);
        }
        if (fg_homepage != null) {
            fTransaction.hide(fg_homepage);
        }
        if (fg_mailList != null) {
            fTransaction.hide(fg_mailList);
        }
        if (fg_message != null) {
            fTransaction.hide(fg_message);
        }
        fTransaction.commitAllowingStateLoss();
    }

    private void initView() {
        sp = getSharedPreferences("Login", MODE_PRIVATE);
        // A missing role gives -1, which is neither 2 nor 3, so scanning stays disabled.
        roleId = sp.getInt("roleId", -1);
        ll_tab_homepage = findViewById(R.id.ll_tab_homepage);
        ll_tab_maillist = findViewById(R.id.ll_tab_maillist);
        ll_tab_message = findViewById(R.id.ll_tab_message);

        iv_tab_homepage = findViewById(R.id.iv_tab_homepage);
        iv_tab_maillist = findViewById(R.id.iv_tab_maillist);
        iv_tab_message = findViewById(R.id.iv_tab_message);

        tv_tab_homepage = findViewById(R.id.tv_tab_homepage);
        tv_tab_maillist = findViewById(R.id.tv_tab_maillist);
        tv_tab_message = findViewById(R.id.tv_tab_message);

        ll_tab_scancode = findViewById(R.id.ll_tab_scancode);
        ll_tab_mine = findViewById(R.id.ll_tab_mine);

        iv_tab_mine = findViewById(R.id.iv_tab_mine);
        tv_tab_mine = findViewById(R.id.tv_tab_mine);

        ll_tab_scancode = findViewById(R.id.ll_tab_scancode);
        iv_tab_scancode = findViewById(R.id.iv_tab_scancode);

        // Roles other than 2 and 3 get the disabled scan icon; the click handler checks the role
        // again, so the icon is only a visual cue.
        if (roleId != 2 && roleId != 3) {
            iv_tab_scancode.setImageResource(R.drawable.img_unclick);
        }
        //首页
        ll_tab_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ll_int) {
                ShowHomePageFragment();
                iv_tab_homepage.setImageResource(R.drawable.select_homepage);
                tv_tab_homepage.setTextColor(getResources().getColor(R.color.colorSelect));
                iv_tab_maillist.setImageResource(R.drawable.unselect_maillist);
                tv_tab_maillist.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_message.setImageResource(R.drawable.unselect_message);
                tv_tab_message.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_mine.setImageResource(R.drawable.unselect_mine);
                tv_tab_mine.setTextColor(getResources().getColor(R.color.colorUnselect));
            }
        });
        //通讯录
        ll_tab_maillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ll_int) {
                ShowMailListFragment();
                iv_tab_homepage.setImageResource(R.drawable.unselect_homepage);
                tv_tab_homepage.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_maillist.setImageResource(R.drawable.select_maillist);
                tv_tab_maillist.setTextColor(getResources().getColor(R.color.colorSelect));
                iv_tab_message.setImageResource(R.drawable.unselect_message);
                tv_tab_message.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_mine.setImageResource(R.drawable.unselect_mine);
                tv_tab_mine.setTextColor(getResources().getColor(R.color.colorUnselect));
            }
        });
        //消息
        ll_tab_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ll_int) {
                // The message tab shares shouMessage with the deep-link path in displayIntentData.
                shouMessage();
            }
        });

        //我的
        ll_tab_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ll_int) {
                ShowMineFragment();
                iv_tab_homepage.setImageResource(R.drawable.unselect_homepage);
                tv_tab_homepage.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_maillist.setImageResource(R.drawable.unselect_maillist);
                tv_tab_maillist.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_message.setImageResource(R.drawable.unselect_message);
                tv_tab_message.setTextColor(getResources().getColor(R.color.colorUnselect));
                iv_tab_mine.setImageResource(R.drawable.select_mine);
                tv_tab_mine.setTextColor(getResources().getColor(R.color.colorSelect));
            }
        });
        // 扫码
        ll_tab_scancode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ll_int) {
                // The request goes out only when Utils.isFastClick() returns true and the role is
                // 2 or 3; for any other role the tap does nothing.
                if (Utils.isFastClick()) {
                    Log.e("sss", "sssss");
                    if (roleId == 2 || roleId == 3) {
                        OkGo();
                    }
                }
            }

        });
    }

    /**
     * Shows the message fragment and marks the message tab as selected; public, and called both
     * from the tab click and from displayIntentData.
     */
    public void shouMessage() {
        ShowMessageFragment();
        iv_tab_homepage.setImageResource(R.drawable.unselect_homepage);
        tv_tab_homepage.setTextColor(getResources().getColor(R.color.colorUnselect));
        iv_tab_maillist.setImageResource(R.drawable.unselect_maillist);
        tv_tab_maillist.setTextColor(getResources().getColor(R.color.colorUnselect));
        iv_tab_message.setImageResource(R.drawable.select_message);
        tv_tab_message.setTextColor(getResources().getColor(R.color.colorSelect));
        iv_tab_mine.setImageResource(R.drawable.unselect_mine);
        tv_tab_mine.setTextColor(getResources().getColor(R.color.colorUnselect));
    }

    /**
     * Shows the loading dialog, which both callbacks dismiss. Code "1" continues: clock status "1"
     * opens ClockDetailsActivity with the attendance fields, while any other status goes to the
     * scanner once camera permission is held. Code "2" shows a notice whose confirm button logs
     * out and finishes the activity. Any other code only dismisses the dialog.
     */
    private void OkGo() {
        LoadDialog.show(this);
        OkGo.<String>post("https://api.clockin.example/attenceinfo/clockstatus?").tag(this).cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(MainActivity.this);
                        ToastUtils.showToast(MainActivity.this, getString(R.string.networkexception));

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismiss(MainActivity.this);

                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        if ("1".equals(code)) {
                            // The status is read once with fastjson to keep the raw string for
                            // goScan and the intent, and the whole body is parsed again with Gson
                            // into ClockStatusModel for the nested attendance and project fields.
                            JSONObject body = JSON.parseObject(jsonObject.getString("data"));
                            clockStatus = body.getString("clockStatus");
                            Gson gson = new Gson();
                            ClockStatusModel clockStatusModel = gson.fromJson(response.body(), ClockStatusModel.class);
                            if ("1".equals(clockStatusModel.getData().getClockStatus())) {
                                Intent intent = new Intent(MainActivity.this, ClockDetailsActivity.class);
                                intent.putExtra("workTypeId", clockStatusModel.getData().getAttenceInfoData().getWorkTypeId());
                                intent.putExtra("processId", clockStatusModel.getData().getAttenceInfoData().getProcessId());
                                intent.putExtra("partsId", clockStatusModel.getData().getAttenceInfoData().getPartsId());
                                intent.putExtra("proCode", clockStatusModel.getData().getReturnData().getProjCode());
                                intent.putExtra("projName", clockStatusModel.getData().getReturnData().getProjName());
                                intent.putExtra("worktypename", clockStatusModel.getData().getReturnData().getWorkTypeName());
                                intent.putExtra("processName", clockStatusModel.getData().getReturnData().getProcessName());
                                intent.putExtra("partsName", clockStatusModel.getData().getReturnData().getPratsName());
                                intent.putExtra("attenceBegintime", clockStatusModel.getData().getReturnData().getAttenceBegintime());
                                intent.putExtra("team", clockStatusModel.getData().getReturnData().getDepartmentName());
                                // "showprocess" is added only when the last Wi-Fi check did not
                                // match and the response's device value is non-zero; otherwise the
                                // extra is absent. Because iswifi is filled by an asynchronous
                                // check, a tap before that check answers reads false.
                                if (iswifi) {
                                } else {
                                    if (clockStatusModel.getData().getDevice() == 0) {
                                    } else {
                                        intent.putExtra("showprocess", true);
                                    }

                                }
                                intent.putExtra("clockStatus", clockStatus);
                                Log.e("initData: ", "worktypename"+clockStatusModel.getData().getReturnData().getWorkTypeName()+ "team" + clockStatusModel.getData().getReturnData().getDepartmentName());

                                MainActivity.this.startActivity(intent);
                            } else {


                                // Without camera permission the scan waits for
                                // onRequestPermissionsResult with request code 1, which calls
                                // goScan if permission is granted.
                                int permission1 = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                                if (permission1 != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                                } else {

                                    goScan();
                                }


                            }
                        } else if ("2".equals(code)) {

                            // 账号信息已变化，需重新登录
                            myDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(MainActivity.this);
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Passes the clock status from the last status response on to QRScanActivity.
     */
    private void goScan() {
        Intent intent1 = new Intent(MainActivity.this, QRScanActivity.class);
        intent1.putExtra("clockStatus", clockStatus);
        startActivity(intent1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the camera request from the scan flow. A grant continues straight into the
        // scanner; a denial or an empty result, as when the request is interrupted, shows a notice
        // instead.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goScan();

            } else {
                myDialog.setGone().setMsg("你拒绝了权限申请，可能无法打开相机扫码！")
                        .setPositiveButton("确定", null).show();

            }
        }
        // 10086 is the startup location request; isReject becomes true whatever the result, which
        // keeps the onCreate prompt from showing again.
        if (requestCode == 10086) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isReject", true);
            editor.commit();}
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed, and only the dialog's confirm button finishes the activity;
        // cancel leaves the screen as it is. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            myDialog.setGone().setMsg("确定退出应用吗").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns the installed versionCode as a decimal string (12 gives "12"), or "" if the package
     * lookup throws; the update check in onResume sends it as is.
     */
    public String getVersion() {
        String verCode = "";
        try {
            verCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
                    + "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;

    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture; the
        // event always goes on to super, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds.
     * Example: an EditText at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to 250; a
     * tap at (50, 220) hides the keyboard, while (150, 220) keeps it. The strict comparisons mean
     * a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // getWindowToken gives null for a view that is not attached; nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Maps null and "" to the literal "暂无" and returns any other string unchanged; callers rely on
     * getting that same literal back.
     */
    private String isNull(String str) {
        if(str == null){
            return "暂无";
        }else {
            if(str.length()==0){
                return "暂无";
            }else{
                return str;
            }
        }
    }
    /**
     * Sends the BSSID of the current connection, or "0" when getNetworkId is -1, meaning no
     * configured network is connected. iswifi becomes true only for code "1" and false for any
     * other code or a request error.
     */
    private void getWiFiStatus(){
        WifiManager wifimanage = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获取WifiManager
        WifiInfo info = wifimanage.getConnectionInfo();
        String bssid;
        if (info.getNetworkId()>-1){
             bssid = info.getBSSID();
        }else {
                bssid="0";
            }
        OkGo.<String>post("https://api.clockin.example/syscommint/wificheck").tag(this).params("wifibsid",bssid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)){
                            iswifi=true;
                        }else {
                            iswifi=false;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        iswifi=false;
                    }
                });
    }
    /**
     * Runs the Wi-Fi check and the version check on every resume, so both refresh when the user
     * returns from another screen. A reply with code "1" and data "2" opens the forced update
     * dialog with the update and UI settings built in onCreate, which always runs before the first
     * onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWiFiStatus();
        OkGo.<String>post("https://api.clockin.example/syscommint/phoneversionupdate?").tag(this)
                .params("phoneversion","android")
                .params("version",getVersion())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Also dismisses the loading dialog that the scan flow shows, although
                        // this request shows none of its own.
                        LoadDialog.dismiss(MainActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        if ("1".equals(code)){
                            // data为2时表示有新版本待更新
                            if (data.equals("2")){


                                UpdateAppUtils
                                        .getInstance()
                                        .apkUrl("https://notice.clockin.example/download/cg.apk")
                                        .updateTitle(updateTitle+"请立即更新!!!")
                                        .updateConfig(updateConfig)
                                        .updateContent("")
                                        .uiConfig(uiConfig)
                                        .setUpdateDownloadListener(new UpdateDownloadListener() {
                                            @Override
                                            public void onStart() {

                                            }
                                            @Override
                                            public void onDownload(int progress) {

                                            }
                                            @Override
                                            public void onFinish() {

                                            }
                                            @Override
                                            public void onError(Throwable t) {

                                            }
                                        })
                                        .update();
                            }
                        }
                    }
                });
    }

}
