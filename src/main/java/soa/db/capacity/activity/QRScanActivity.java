/*
 * Runs the QR-scan step that leads into project clock-in, make-up clock-in or project report
 * screens. When the caller already supplies a project name, onCreate opens the matching screen at
 * once and finishes. Otherwise a camera CaptureFragment, or an image picked from the gallery,
 * yields text whose first comma-separated field is a project code. Two chained server calls
 * follow: one looks up the project name, the other returns clock status, project status and a
 * device flag. Together with the proreport, replacement and iswifi fields, these replies choose
 * the next screen or a dialog, while onResume refreshes iswifi from a Wi-Fi check each time the
 * screen comes forward.
 */
package soa.db.capacity.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dkaishu.zxinglib.activity.CaptureFragment;
import com.dkaishu.zxinglib.activity.CodeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import pub.devrel.easypermissions.EasyPermissions;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.ClockStatusModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.ImageUtil;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * Most fields hold routing state handed in by the caller's intent and read later by the scan
 * callbacks. proCode and iswifi are rewritten while the screen is open, so their values depend on
 * the order in which replies arrive.
 */
public class QRScanActivity extends BaseActivity {
    private static final String TAG = QRScanActivity.class.getSimpleName();
    /**
     * 选择系统图片Request Code
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    public static final int REQUEST_CODE=111;
    private ImageView iv_scan_open, iv_scan_seach;
    private ImageView iv_scan_open_album;
    private CaptureFragment captureFragment;
    /**
     * Flash toggle state, where true means the next tap turns the light on. The click handler
     * passes the current value to CodeUtils.setLight before flipping it, so true lights the torch
     * and false switches it off.
     */
    boolean isflash=true;
    private String result;
    /**
     * Clock status from the caller's intent. It is passed on by onCreate's direct-forward path and
     * by the search button; after a scan, routing uses the status returned by the server instead.
     */
    private String clockStatus;
    /**
     * A non-null, non-empty value makes a successful scan open ProReportActivity ahead of any
     * clock screen. In onCreate, a non-null value together with projName skips scanning entirely.
     */
    private String proreport;
    /**
     * One dialog instance, built in onCreate and reused by every message below. Each use calls
     * setGone, sets a message and a button, then shows it.
     */
    private AlertDialog alertDialog;
    /**
     * proCode starts as an intent extra but is overwritten with the first comma-separated field of
     * each decoded QR text before the server calls read it.
     */
    private String replacement,projName,proCode;
    /**
     * Read only by onCreate's direct-forward branch, where true picks ClockDetailsActivity over
     * ClockinActivity.
     */
    private boolean devices;
    /**
     * Starts from the intent extra so that onCreate can route before any network reply arrives.
     * getWiFiStatus, started from onResume, later replaces it asynchronously, and the scan
     * handlers read whatever value is current when the clock-status reply comes back.
     */
    private boolean iswifi;
    /**
     * Request code for the gallery pick started by the album button. onActivityResult decodes only
     * results carrying this code.
     */
    public static final int REQUEST_IMAGE=112;

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.d("onResume: ",ok+"");
        // Runs on every resume, including the first one right after onCreate and each return from
        // the gallery picker, so iswifi tracks the network in use at scan time.
        getWiFiStatus();
    }
    /**
     * 验证WiFi
     */
    private void getWiFiStatus() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // The connection info is read through the application context's WifiManager. Its BSSID is
        // sent only when a network is associated.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid="0";
        // getNetworkId returns -1 when the device is not associated with a network. In that case
        // bssid keeps "0", and that is what the server receives.
        if (wifiInfo.getNetworkId() > -1) {
            bssid=wifiInfo.getBSSID();
        }
        // Posts the BSSID with caching off, so every resume gets a fresh answer. The request is
        // tagged with the activity itself.
        OkGo.<String>post("https://api.capacity.example/syscommint/wificheck")
                .tag(this)
                .params("wifibsid",bssid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject= JSON.parseObject(response.body());
                        // Only a response code of "1" marks the current network as accepted. Any
                        // other code leaves iswifi false, just as a failed request does.
                        if ("1".equals(jsonObject.getString("code"))) {
                            iswifi=true;
                        }else {
                            iswifi=false;
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Clearing the flag on error means a failed check never leaves an earlier
                        // true in place.
                        iswifi=false;
                    }
                });
    }



    /**
     * Reads the routing extras, mounts the scanner and wires the toolbar buttons. When projName
     * arrives in the intent, scanning is skipped and the next screen is opened directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        clockStatus=getIntent().getStringExtra("clockStatus");
        // The fragment gets the custom camera layout and the analyze callback before it is placed
        // in fl_my_container, so every decode reaches analyzeCallback.
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.custom_camera);

        // analyzeCallback is a field initialised during construction, so it is already non-null
        // when onCreate runs.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        //替换自定义的二维码扫描界面
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        replacement=getIntent().getStringExtra("replacement");
        proreport=getIntent().getStringExtra("proreport");
        proCode=getIntent().getStringExtra("proCode");
        projName=getIntent().getStringExtra("projName");
        // Both flags default to false when the caller did not put them.
        devices=getIntent().getBooleanExtra("devices",false);
        iswifi=getIntent().getBooleanExtra("iswifi",false);

        Log.e(TAG, "onCreate:"+devices );
        Log.e(TAG, "iswifi:"+iswifi );
        Log.e(TAG, "onCreate:"+replacement+proreport+result);

        // Direct-forward path, where the first matching rule wins in this order: proreport, then
        // replacement, then iswifi, then devices, otherwise plain clock-in. For example, projName
        // set, proreport and replacement null, iswifi false and devices true opens
        // ClockDetailsActivity with showprocess true.
        if (projName != null) {
            if (proreport != null) {
                Intent intent = new Intent(QRScanActivity.this, ProReportActivity.class);
                intent.putExtra("proCode", proCode);
                intent.putExtra("projName", projName);
                startActivity(intent);
                // finish() only schedules the close. The rest of onCreate still runs, so the
                // dialog and click listeners below are set up on this path too.
                finish();
            } else if(replacement != null) {
                // Make-up clock-in forwards replacement but not clockStatus.
                Intent intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                intent.putExtra("replacement", replacement);
                intent.putExtra("proCode", proCode);
                intent.putExtra("projName", projName);
                startActivity(intent);
                finish();
            }else if (iswifi){
                Intent intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                intent.putExtra("clockStatus", clockStatus);
                intent.putExtra("proCode", proCode);
                intent.putExtra("projName", projName);
                startActivity(intent);
                finish();
            }else if (devices){
                Intent intent = new Intent(QRScanActivity.this, ClockDetailsActivity.class);
                intent.putExtra("clockStatus", clockStatus);
                intent.putExtra("showprocess",true);
                intent.putExtra("proCode", proCode);
                intent.putExtra("projName", projName);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                intent.putExtra("clockStatus", clockStatus);
                intent.putExtra("proCode", proCode);
                intent.putExtra("projName", projName);
                startActivity(intent);
                finish();
            }
        }

        alertDialog=new AlertDialog(this).builder();
        findViewById(R.id.iv_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the scanner without calling setResult.
                finish();
            }
        });
        iv_scan_open=findViewById(R.id.iv_scan_open);
        iv_scan_seach=findViewById(R.id.iv_scan_seach);
        iv_scan_open_album=findViewById(R.id.iv_scan_open_album);
        iv_scan_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isflash){
                    iv_scan_open.setImageResource(R.drawable.scan_open);
                    // The icon changes to the matching state image in the same step as the light.
                    CodeUtils.setLight(isflash);
                    isflash=false;
                }else {
                    iv_scan_open.setImageResource(R.drawable.scan_close);
                    CodeUtils.setLight(isflash);
                    isflash=true;
                }
            }
        });
        //打开图库
        iv_scan_open_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain ACTION_PICK for any image type. The result comes back to
                // onActivityResult under REQUEST_IMAGE.
                Intent i =new Intent();
                i.setAction(Intent.ACTION_PICK);
                i. setType("image/*");
                startActivityForResult (i,REQUEST_IMAGE);
            }
        });
        iv_scan_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Search hands replacement, clockStatus and proreport on to SeachProActivity
                    // and closes the scanner. proCode and projName are not passed.
                    Intent intent=new Intent(QRScanActivity.this, SeachProActivity.class);
                    intent.putExtra("replacement",replacement);
                    intent.putExtra("clockStatus",clockStatus);
                    intent.putExtra("proreport",proreport);
                    startActivity(intent);
                    finish();

            }
        });

    }

    /**
     * Decodes a QR image picked from the gallery and, on success, runs the same two-step project
     * lookup as onScanQRCodeSuccess. resultCode is not checked, and a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: " );
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE&&null != data){
            final Uri localUri = data.getData();
            try {
                // ImageUtil turns the picked Uri into a file path, which CodeUtils decodes. An
                // exception thrown here is caught below and only printed.
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(QRScanActivity.this,localUri),
                        new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        if (result!=null){
                            // Only the text before the first comma is used as the project code.
                            // "P01,site" gives proCode "P01", and text with no comma is used
                            // whole.
                            String[] split = result.split(",");
                            proCode=split[0];
                            getSharedPreferences("Login", MODE_PRIVATE);
                            // The loading dialog is dismissed in each reply branch of the two
                            // requests below.
                            LoadDialog.show(QRScanActivity.this);
                            // Inside this callback, this is the AnalyzeCallback object, so the
                            // name lookup is tagged with that object rather than with the
                            // activity.
                            OkGo.<String>post("https://api.capacity.example/projinfo/getprojinfoname")
                                    .tag(this)
                                    .params("projcode",split[0])
                                    .cacheMode(CacheMode.NO_CACHE)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Log.e("onSuccess: ",response.body());
                                            JSONObject jsonObject= JSON.parseObject(response.body());
                                            // Name lookup succeeded. The data field arrives as a
                                            // JSON string inside the reply, is parsed a second
                                            // time, and its projName is kept for the next screen.
                                            if ("1".equals(jsonObject.getString("code"))) {
                                                JSONObject data=JSON.parseObject(jsonObject.getString("data"));
                                                String projnames=data.getString("projName");

                                                // The status request starts only after the name
                                                // lookup answers code "1". It queries the same
                                                // project code.
                                                OkGo.<String>post("https://api.capacity.example/attenceinfo/clockstatus?")
                                                        .tag(this)
                                                        .cacheMode(CacheMode.NO_CACHE)
                                                        .params("projcode",proCode)
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                super.onError(response);
                                                                // On a network error the loading dialog closes, and
                                                                // the message's button resumes the camera preview.
                                                                LoadDialog.dismiss(QRScanActivity.this);
                                                                // 网络貌似不太好

                                                                alertDialog.setGone()
                                                                        .setMsg(getString(R.string.networkexception))
                                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                captureFragment.continuePreview();
                                                                            }
                                                                        }).show();
                                                            }
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                LoadDialog.dismiss(QRScanActivity.this);
                                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                                String code = jsonObject.getString("code");
                                                                // On code "1" the full body is parsed again with
                                                                // Gson into ClockStatusModel. The local clockStatus
                                                                // shadows the field, so from here on the caller's
                                                                // value is not used.
                                                                if ("1".equals(code)) {
                                                                    Gson gson =new Gson ();
                                                                    ClockStatusModel clockStatusModel = gson.fromJson(response.body(),ClockStatusModel.class);
                                                                    String clockStatus=clockStatusModel.getData().getClockStatus();
                                                                    // A projStatus of "1" rejects the code with an
                                                                    // invalid-QR dialog whose button resumes the camera
                                                                    // preview.
                                                                    if ("1".equals(clockStatusModel.getData().getProjStatus())) {
                                                                        alertDialog.setGone()
                                                                                .setMsg("无效二维码")
                                                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        captureFragment.continuePreview();
                                                                                    }
                                                                                }).show();
                                                                    }else {
                                                                        // proreport wins over the clock status here too.
                                                                        if (proreport != null && proreport.length()>0){
                                                                            // Only proCode is passed to the report screen,
                                                                            // without projName.
                                                                            Intent intent = new Intent(QRScanActivity.this, ProReportActivity.class);
                                                                            intent.putExtra("proCode", proCode);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        } else if("0".equals(clockStatus)) {
                                                                            Intent intent=null;
                                                                            if (iswifi) {
                                                                                intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                                                                                intent.putExtra("showprocess",false);
                                                                            }else {
                                                                                if (clockStatusModel.getData().getDevice()==0){
                                                                                    intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                                                                                    Log.e("device:111 ", clockStatusModel.getData().getDevice()==0?true+"":false+"");
                                                                                    intent.putExtra("showprocess",false);

                                                                                }else {
                                                                                    intent = new Intent(QRScanActivity.this, ClockDetailsActivity.class);
                                                                                    intent.putExtra("showprocess",true);
                                                                                }
                                                                            }
                                                                            // These extras are shared by both targets.
                                                                            // clockStatus is the server's value, and replacement
                                                                            // is forwarded even when null.
                                                                            intent.putExtra("clockStatus", clockStatus);
                                                                            intent.putExtra("proCode", proCode);
                                                                            intent.putExtra("projName", projnames);
                                                                            intent.putExtra("replacement", replacement);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        } else {
                                                                            // Any status other than "0" shows a clock-out-first
                                                                            // message, and its button resumes the preview.
                                                                            alertDialog.setGone()
                                                                                    .setMsg("请先打完下班卡")
                                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View v) {
                                                                                            captureFragment.continuePreview();
                                                                                        }
                                                                                    }).show();
                                                                        }
                                                                    }
                                                                }else if("2".equals(code)) {
                                                                    // Code "2" logs the user out through
                                                                    // SharedPreferencesUtil and closes the scanner once
                                                                    // the dialog is confirmed.
                                                                    alertDialog.setGone()
                                                                            .setMsg("您的账号信息已发生变化请重新登录")
                                                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    SharedPreferencesUtil.logout(QRScanActivity.this);
                                                                                    finish();
                                                                                }
                                                                            }).show();
                                                                } else {
                                                                    // Other codes show the server's own message, with a
                                                                    // button that has no listener.
                                                                    alertDialog.setGone()
                                                                            .setMsg(jsonObject.getString("message"))
                                                                            .setPositiveButton("确定", null).show();
                                                                }
                                                            }
                                                        });
                                            } else if ("2".equals(jsonObject.getString("code"))) {
                                                LoadDialog.dismiss(QRScanActivity.this);
                                                alertDialog.setGone()
                                                        .setMsg("您的账号信息已发生变化请重新登录")
                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                SharedPreferencesUtil.logout(QRScanActivity.this);
                                                                finish();
                                                            }
                                                        }).show();
                                            } else {
                                                // The name lookup failed with another code. The
                                                // server message is shown with a bare OK button,
                                                // whereas the camera-scan path resumes the preview
                                                // from this branch.
                                                LoadDialog.dismiss(QRScanActivity.this);
                                                alertDialog.setGone()
                                                        .setMsg(jsonObject.getString("message"))
                                                        .setPositiveButton("确定", null).show();
                                            }
                                        }
                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            // A failed name lookup closes the loading dialog and
                                            // shows the network message without resuming the
                                            // preview.
                                            LoadDialog.dismiss(QRScanActivity.this);
                                            alertDialog.setGone()
                                                    .setMsg(getString(R.string.networkexception))
                                                    .setPositiveButton("确定", null).show();
                                        }
                                    });

                        }

                    }

                    @Override
                    public void onAnalyzeFailed() {
                        // The image held no readable code, so the user is asked to pick a project
                        // QR code. The activity stays open for another try.
                        alertDialog.setGone()
                                .setMsg("请选择产能项目二维码")
                                .setPositiveButton("确定", null).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Camera decode callback. Each outcome reports back to the caller through setResult
            // before either processing the text or finishing.
            Log.e(TAG, "onAnalyzeSuccess: " );
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // result_type 1 marks a decoded scan, and result_string carries the raw text. The
            // result is set before processing, so it is already in place when a later branch
            // finishes the activity.
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            onScanQRCodeSuccess(result);

        }

        @Override
        public void onAnalyzeFailed() {
            Log.e(TAG, "onAnalyzeFailed: " );
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // result_type 2 with an empty string marks a failed decode. Unlike the gallery path, a
            // failed camera decode ends the screen at once.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    /**
     * Handles decoded camera text: extracts the project code, looks up the project name, then the
     * clock status, and opens the next screen or shows a dialog. The invalid-code,
     * clock-out-first, failed-lookup and status network-error dialogs call continuePreview on
     * confirm so scanning can go on.
     */
    public void onScanQRCodeSuccess(String result) {
       Log.e(TAG, "result:"+result+"replacement"+replacement+"proreport"+proreport );
        // A null result does nothing, and no request is sent.
        if (result!=null){
            // Same split as the gallery path: "P01,site" gives proCode "P01".
            String[] split = result.split(",");
            proCode=split[0];
            getSharedPreferences("Login", MODE_PRIVATE);
            LoadDialog.show(this);
            // Here this is the activity, so the name lookup is tagged with it. The nested status
            // request below is tagged with its enclosing StringCallback instead.
            OkGo.<String>post("https://api.capacity.example/projinfo/getprojinfoname")
                    .tag(this)
                    .params("projcode",split[0])
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("onSuccess: ",response.body());
                            JSONObject jsonObject= JSON.parseObject(response.body());
                            if ("1".equals(jsonObject.getString("code"))) {
                                JSONObject data=JSON.parseObject(jsonObject.getString("data"));
                                String projnames=data.getString("projName");
                                // Starts only after the name lookup returns code "1". projnames is
                                // captured for the intent built in this request's reply.
                                OkGo.<String>post("https://api.capacity.example/attenceinfo/clockstatus?")
                                        .tag(this)
                                        .cacheMode(CacheMode.NO_CACHE)
                                        .params("projcode",proCode)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                // The loading dialog closes before the network
                                                // message appears, and confirming the message
                                                // resumes the preview.
                                                LoadDialog.dismiss(QRScanActivity.this);
                                                // 网络貌似不太好
                                                alertDialog.setGone()
                                                        .setMsg(getString(R.string.networkexception))
                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                captureFragment.continuePreview();
                                                            }
                                                        }).show();
                                            }
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LoadDialog.dismiss(QRScanActivity.this);
                                                JSONObject jsonObject = JSON.parseObject(response.body());
                                                String code = jsonObject.getString("code");
                                                // Same Gson parse and clockStatus shadowing as in
                                                // the gallery path.
                                                if ("1".equals(code)) {
                                                    Gson gson =new Gson ();
                                                    ClockStatusModel clockStatusModel = gson.fromJson(response.body(),ClockStatusModel.class);
                                                    String clockStatus=clockStatusModel.getData().getClockStatus();
                                                    if ("1".equals(clockStatusModel.getData().getProjStatus())) {
                                                        alertDialog.setGone()
                                                                .setMsg("无效二维码")
                                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        captureFragment.continuePreview();
                                                                    }
                                                                }).show();
                                                    }else {
                                                        // A non-empty proreport takes priority over the
                                                        // clock status.
                                                        if (proreport != null&&proreport.length()>0){
                                                                            // The report branch is tested first, so a non-empty
                                                                            // proreport opens ProReportActivity whatever the
                                                                            // clock status. Only proCode is passed.
                                                                            Intent intent = new Intent(QRScanActivity.this, ProReportActivity.class);
                                                            Log.e(TAG, "proCode: "+proCode );
                                                                            intent.putExtra("proCode", proCode);
                                                                            startActivity(intent);
                                                                            finish();
                                                        } else if("0".equals(clockStatus)) {
                                                            Intent intent=null;
                                                            // iswifi holds the result of the latest onResume
                                                            // check, or the intent value if that reply has not
                                                            // yet arrived. For example, a network not accepted
                                                            // by the server with device 2 gives
                                                            // ClockDetailsActivity with showprocess true.
                                                            if (iswifi) {
                                                                intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                                                                intent.putExtra("showprocess",false);
                                                            }else {
                                                                if (clockStatusModel.getData().getDevice()==0){
                                                                    intent = new Intent(QRScanActivity.this, ClockinActivity.class);
                                                                    Log.e("device:111 ", clockStatusModel.getData().getDevice()==0?true+"":false+"");
                                                    intent.putExtra("showprocess",false);

                                                                }else {
                                                                    intent = new Intent(QRScanActivity.this, ClockDetailsActivity.class);
                                                                    Log.e("device:2222 ", clockStatusModel.getData().getDevice()==0?true+"":false+"");

                                                                    intent.putExtra("showprocess",true);
                                                                }

                                                            }

                                                            // Both targets receive the server's clockStatus, the
                                                            // scanned proCode, the looked-up name and the
                                                            // caller's replacement.
                                                            intent.putExtra("clockStatus", clockStatus);
                                                            intent.putExtra("proCode", proCode);
                                                           intent.putExtra("projName", projnames);
                                                            intent.putExtra("replacement", replacement);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            // An open record: this scan neither clocks in
                                                            // nor asks a make-up until it is clocked out.
                                                            alertDialog.setGone()
                                                                    .setMsg("请先打完下班卡")
                                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            captureFragment.continuePreview();
                                                                        }
                                                                    }).show();
                                                        }
                                                    }
                                                }else if("2".equals(code)) {
                                                    // Code "2" on the status request logs the user out
                                                    // and closes the scanner after confirmation.
                                                    alertDialog.setGone()
                                                            .setMsg("您的账号信息已发生变化请重新登录")
                                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    SharedPreferencesUtil.logout(QRScanActivity.this);
                                                                    finish();
                                                                }
                                                            }).show();
                                                } else {
                                                    // Other status codes show the server's message. The
                                                    // button has no listener, so continuePreview is not
                                                    // called.
                                                    alertDialog.setGone()
                                                            .setMsg(jsonObject.getString("message"))
                                                            .setPositiveButton("确定", null).show();
                                                }
                                            }
                                        });
                            } else if ("2".equals(jsonObject.getString("code"))) {
                                LoadDialog.dismiss(QRScanActivity.this);
                                alertDialog.setGone()
                                        .setMsg("您的账号信息已发生变化请重新登录")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.logout(QRScanActivity.this);
                                                finish();
                                            }
                                        }).show();
                            } else {
                                // Unlike the gallery path, this branch resumes the camera preview
                                // on confirm.
                                LoadDialog.dismiss(QRScanActivity.this);
                                alertDialog.setGone()
                                        .setMsg(jsonObject.getString("message"))
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                captureFragment.continuePreview();
                                            }
                                        }).show();
                            }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                LoadDialog.dismiss(QRScanActivity.this);
                                // The button here does not call continuePreview after a failed
                                // name lookup.
                                alertDialog.setGone()
                                        .setMsg(getString(R.string.networkexception))
                                        .setPositiveButton("确定", null).show();
                            }
                        });

        }
    }


    /**
     * Checks coarse and fine location together. If either is missing, a dialog offers to open this
     * app's settings page so the user can grant them; the method does not wait for or check the
     * outcome.
     */
    private void requestPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // 检查是否已经获取了定位权限
        if (!EasyPermissions.hasPermissions(this, perms)) {
            alertDialog.setGone()
                    .setMsg("获取WIFI信息需要位置信息权限，请打开！")
                    .setPositiveButton("确定", view -> {
                        // Builds an APPLICATION_DETAILS_SETTINGS intent for this package.
                        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen
                        // out of this task's back stack and the recents list.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }).show();
        }
    }


}
