/*
 * Drives the login screen. It restores a saved username, a remembered password and the
 * privacy-consent flag from two private SharedPreferences files, keeps the login button's look,
 * the clear buttons and password visibility in step with what is typed, and posts the credentials
 * with the push token to the login endpoint. onCreate must bind the views (initView) and attach
 * the listeners (onClick) before it fills the fields, because the text watchers are what copy
 * field text into userName and userPw, which every other handler reads. A response code of 1
 * stores the returned user profile in the "Login" preferences and opens MainActivity, while code 3
 * stores only the token and id and leads to ChangePswActivity. A touch outside the focused text
 * field hides the soft keyboard.
 */
package soa.db.capacity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soa.db.capacity.MyApplication;
import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.LoginModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.CustomPopup;
import soa.db.capacity.utils.LoadDialog;

public class LoginActivity extends BaseActivity {

    private Button           btn_login;
    private ImageView        img_login_etdisplay;
    private RelativeLayout   rl_login_pwdelete;
    /**
     * Whether the password shows as plain text; it starts false, so the field begins masked and
     * the first tap on the eye control reveals it.
     */
    private boolean          dispalyPw;
    private RelativeLayout   rl_login_etdelete;
    private RelativeLayout   rl_login_etdisplay;
    private ImageView        img_keep_password;
    private EditText         et_login_username;
    /**
     * Backs the "username" preferences file, which holds the last typed username plus the isFirst
     * and isAgree flags.
     */
    private SharedPreferences spUser;
    /**
     * Backs the "userpsw" preferences file; the only key written to it here is the remembered
     * password.
     */
    private SharedPreferences spUserpsw;
    /**
     * Mirrors the username field and is written by its watcher; it is null until the field first
     * changes and is set back to null by the clear control, and login is refused while it is null.
     */
    public String            userName;
    /**
     * Mirrors the password field the same way: the watcher sets it, the clear control nulls it,
     * and the remember-me handler refuses to act while it is null.
     */
    public String            userPw;
    /**
     * Name of the preferences file that receives the session data after a login; the keys below
     * are used in that file, except PASSWORD, which the remember-me handler writes into the
     * "userpsw" file.
     */
    private static final String SP_INFO = "Login";
    private static final String TOKEN = "token";
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String PHONE = "phone";
    /**
     * True while remember-me is on; only then does the password watcher write the typed password
     * to storage.
     */
    private boolean rememberPw;
    private LinearLayout ll_keep_password;
    private EditText et_login_password;
    private AlertDialog myDialog;
    public boolean isFirst;
    public boolean isAgree;
    public RadioButton rb_agree;
    /**
     * Editor of spUser shared with the consent handler, which commits it once after each toggle.
     */
    public SharedPreferences.Editor edit;
    /**
     * The same popup instance is shown at start and again when login is tried without consent.
     */
    private CustomPopup customPopup;
    /**
     * Loads the stored state and shows the consent popup whenever isFirst is false, which is also
     * its value when the key was never written. initView and onClick must run before the setText
     * calls below, because each setText fires the watchers, which fill userName and userPw and
     * write the values back, so a restored username and password can be submitted without
     * retyping.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activty);
        myDialog = new AlertDialog(this).builder();
        spUser = getSharedPreferences("username", Context.MODE_PRIVATE);
        spUserpsw = getSharedPreferences("userpsw", Context.MODE_PRIVATE);
        edit = spUser.edit();
        isFirst = spUser.getBoolean("isFirst", false);
        Log.e("isFirst: ", isFirst + "");
        isAgree = spUser.getBoolean("isAgree", false);
         customPopup = new CustomPopup(this);
        if (!isFirst) {
            new XPopup.Builder(LoginActivity.this)
                    .dismissOnTouchOutside(false)
                    .asCustom(customPopup)
                    .show();
        }
        initView();
        onClick();
        // Null only when no name was ever stored; a stored empty string just sets empty text.
        String username=spUser.getString("username",null);
        String password=spUserpsw.getString("password",null);
        if (username!=null){
            et_login_username.setText(username);
        }
        // A stored password means remember-me was on when it was saved, so the toggle is restored
        // before setText; the watcher then sees rememberPw as true and may write the same value
        // back.
        if (password != null) {
            img_keep_password.setImageResource(R.drawable.img_keep_pw);
            rememberPw = true;
            et_login_password.setText(password);
        }
        if (isAgree) {
            rb_agree.setChecked(true);
        }else{
            rb_agree.setChecked(false);

        }
    }

    /**
     * Registers every listener on the screen; initView must already have bound these fields, or
     * each call here would dereference null.
     */
    private void onClick() {
        // The two fields always get opposite backgrounds: focus on one gives it
        // custom_edittext_background and the other edittext_background, and losing focus reverses
        // the pair. The password listener below mirrors this.
        et_login_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_login_username.setBackgroundResource(R.drawable.custom_edittext_background);
                    et_login_password.setBackgroundResource(R.drawable.edittext_background);
                } else {
                    et_login_username.setBackgroundResource(R.drawable.edittext_background);
                    et_login_password.setBackgroundResource(R.drawable.custom_edittext_background);
                }
            }
        });

        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_login_username.setBackgroundResource(R.drawable.edittext_background);
                    et_login_password.setBackgroundResource(R.drawable.custom_edittext_background);
                } else {
                    et_login_username.setBackgroundResource(R.drawable.custom_edittext_background);
                    et_login_password.setBackgroundResource(R.drawable.edittext_background);
                }
            }
        });

        // Flips the flag, then switches the input type between a visible-password and a
        // masked-password text field and swaps the eye icon to match.
        rl_login_etdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dispalyPw) {
                    dispalyPw = false;
                } else {
                    dispalyPw = true;
                }
                if (dispalyPw) {
                    et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_login_etdisplay.setImageResource(R.drawable.img_display_password);
                } else {
                    et_login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    img_login_etdisplay.setImageResource(R.drawable.img_hide_password);
                }
            }
        });


        et_login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear control shows only while the field has text; INVISIBLE keeps its
                // layout space so nothing shifts.
                if (s.length() > 0) {
                    rl_login_etdelete.setVisibility(View.VISIBLE);
                } else {
                    rl_login_etdelete.setVisibility(View.INVISIBLE);
                }
                // The button look depends on both fields, but the check is skipped while userPw is
                // still null, leaving the current background. Example: username "138" with userPw
                // "" gives bg_btn_unlogin; with userPw "abcdefgh" it gives bg_btn_login.
                if (userPw != null) {
                    if (s.length() > 0 && userPw.length() > 0) {
                        btn_login.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btn_login.setBackgroundResource(R.drawable.bg_btn_unlogin);
                    }
                }
            }

            // Runs after every edit, so the stored username follows each keystroke, the empty
            // string included, and is what onCreate restores next time.
            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferences sp = getSharedPreferences("username", Context.MODE_PRIVATE);
                userName = et_login_username.getText().toString();
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("username", userName);
                edit.commit();
            }
        });

        et_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    rl_login_pwdelete.setVisibility(View.VISIBLE);
                } else {
                    rl_login_pwdelete.setVisibility(View.INVISIBLE);
                }
                if (userName != null){
                    if (s.length() > 0 && userName.length() > 0) {
                        btn_login.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btn_login.setBackgroundResource(R.drawable.bg_btn_unlogin);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                userPw = et_login_password.getText().toString();
                // Saved only when remember-me is on and the text has at least 8 characters. Typing
                // "abcdefgh" saves at the eighth character; deleting back to "abcdefg" does not
                // overwrite it, so the last value of 8 or more characters stays stored.
                if (rememberPw&&s.length()>7){
                    SharedPreferences sp = getSharedPreferences("userpsw", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("password", userPw);
                    edit.commit();
                }

            }
        });

        rl_login_etdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the watcher, which sets userName to "" and stores the empty name;
                // the next line then makes it null, so the login guard ignores the tap.
                et_login_username.setText("");
                userName = null;
                btn_login.setBackgroundResource(R.drawable.bg_btn_unlogin);
            }
        });

        rl_login_pwdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher sets userPw to "" here without saving, because the length test
                // fails; userPw is then nulled and remember-me is switched off.
                et_login_password.setText("");
                userPw = null;
                //清空密码系统里存的密码
                SharedPreferences.Editor edit = spUserpsw.edit();
                edit.remove("password");
                edit.commit();
                rememberPw = false;
                img_keep_password.setImageResource(R.drawable.img_unkeep_pw);
                btn_login.setBackgroundResource(R.drawable.bg_btn_unlogin);
            }
        });
        // A RadioButton only turns checked on a click and never unchecked, so its state is set
        // here from isAgree to make it a toggle. Agreeing registers the device with XGPushManager
        // and logs the outcome, and withdrawing unregisters it. The flag goes through the shared
        // editor, committed once at the end.
        rb_agree.setOnClickListener(v -> {
            if (isAgree) {
                rb_agree.setChecked(false);
                isAgree = false;
                edit.putBoolean("isAgree",false);
                XGPushManager.unregisterPush(this);
            } else {
                rb_agree.setChecked(true);
                edit.putBoolean("isAgree",true);
                isAgree = true;
                XGPushManager.registerPush(this, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });

            }
            edit.commit();
        });

               // The checks run in order, and each failure shows a message or popup and stops:
               // both values set, username in mobile format, password length, consent given. When
               // consent is missing, the consent popup is shown again instead of an error message.
               btn_login.setOnClickListener(new View.OnClickListener() {

                   @Override
                   public void onClick(View v) {
                       if (userName != null && userPw != null) {
                           if (!isMobile(userName)) {
                               myDialog.setGone().setMsg("建议输入手机号").setPositiveButton("确定", null).show();
                               return;
                           }
                           if (!isPassword(userPw)) {
                               myDialog.setGone().setMsg("请输入8至16位的数字或字母作为密码").setPositiveButton("确定", null).show();
                               return;
                           }
                           if (!isAgree) {
                               new XPopup.Builder(LoginActivity.this)
                                       .dismissOnTouchOutside(false)
                                       .asCustom(customPopup)
                                       .show();
                               return;
                           }
                           //点击登录
                           if (userName.length() > 0 && userPw.length() > 0) {
                               // The loading dialog shown here is dismissed in both the error and
                               // the success callback.
                               LoadDialog.show(LoginActivity.this);
                               // The push token is sent as the uuid parameter, and caching is off
                               // so each attempt reaches the server.
                               OkGo.<String>post("https://api.retail-app.example/auth/login?")
                                       .tag(this)
                                       .params("password", userPw)
                                       .params("username", userName)
                                       .params("uuid", XGPushConfig.getToken(LoginActivity.this))
                                       .cacheMode(CacheMode.NO_CACHE)
                                       .execute(new StringCallback() {
                                           @Override
                                           public void onError(com.lzy.okgo.model.Response<String> response) {
                                               super.onError(response);
                                               // Closes the loading dialog first, then shows the
                                               // network-error string.
                                               LoadDialog.dismiss(LoginActivity.this);
                                               myDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                           }

                                           @Override
                                           public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                               LoadDialog.dismiss(LoginActivity.this);
                                               // fastjson is used only to read code and message;
                                               // the typed LoginModel is built with Gson only for
                                               // codes 1 and 3.
                                               JSONObject object = JSON.parseObject(response.body());
                                               String code = object.getString("code");
                                               // Code 1 copies the user record's fields into the
                                               // "Login" preferences under the keys below, with
                                               // code 1 marking a full login, then re-initialises
                                               // OkGo and replaces this screen with MainActivity.
                                               // lastLoginTime is stored in its string form.
                                               if ("1".equals(code)) {
                                                   //登录
                                                   LoginModel loginModel = new Gson().fromJson(response.body(), LoginModel.class);
                                                   Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                   //  储存 Token
                                                   SharedPreferences sp = getSharedPreferences(SP_INFO, MODE_PRIVATE);
                                                   SharedPreferences.Editor editor = sp.edit();
                                                   editor.putString(TOKEN, loginModel.getData().getUser().getToken());
                                                   editor.putInt(USERID, loginModel.getData().getUser().getId());
                                                   editor.putString(USERNAME, loginModel.getData().getUser().getUsername());
                                                   editor.putString(PHONE, loginModel.getData().getUser().getPhone());
                                                   editor.putInt("departmentId", loginModel.getData().getUser().getDepartmentId());
                                                   editor.putString("departmentName", loginModel.getData().getUser().getDepartmentName());
                                                   editor.putInt("leaderId", loginModel.getData().getUser().getLeaderId());
                                                   editor.putInt("worktypeId", loginModel.getData().getUser().getWorktypeId());
                                                   editor.putInt("leaderTopId", loginModel.getData().getUser().getLeaderTopId());
                                                   editor.putInt("roleId", loginModel.getData().getUser().getRoleId());
                                                   editor.putInt("roleOriginalId", loginModel.getData().getUser().getRoleOriginalId());
                                                   editor.putString("truename", loginModel.getData().getUser().getTruename());
                                                   editor.putString("lastLoginTime", loginModel.getData().getUser().getLastLoginTime() + "");
                                                   editor.putString("worktypeName", loginModel.getData().getUser().getWorktypeName());
                                                   editor.putString("roleName", loginModel.getData().getUser().getRoleName());
                                                   editor.putInt("status", loginModel.getData().getUser().getStatus());
                                                   editor.putInt("code", 1);
                                                   editor.commit();
                                                   MyApplication.getInstance().initOkGo();
                                                   startActivity(intent);
                                                   // finish removes the login screen, so Back from
                                                   // MainActivity does not return to it.
                                                   finish();
                                               } else if ("3".equals(code)) {
                                                   //需修改密码，保存ID 和 TOKEN
                                                   LoginModel loginModel = new Gson().fromJson(response.body(), LoginModel.class);
                                                   SharedPreferences sp = getSharedPreferences(SP_INFO, MODE_PRIVATE);
                                                   SharedPreferences.Editor editor = sp.edit();
                                                   editor.putString(TOKEN, loginModel.getData().getUser().getToken());
                                                   editor.putInt(USERID, loginModel.getData().getUser().getId());
                                                   editor.putInt("code", 3);
                                                   editor.commit();
                                                   MyApplication.getInstance().initOkGo();
                                                   myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           Intent intent = new Intent(LoginActivity.this, ChangePswActivity.class);
                                                           intent.putExtra("login", "login");
                                                           startActivity(intent);
                                                       }
                                                   }).show();
                                               } else {
                                                   // Any other code shows the server's message field as
                                                   // it is.
                                                   myDialog.setGone().setMsg(object.getString("message")).setPositiveButton("确定", null).show();
                                               }
                                           }
                                       });
                           }
                       }
                   }
               });

        //登录密码记住我
        ll_keep_password.setOnClickListener(new View.OnClickListener() {
            // Needs a typed password; with userPw null it only prompts. Turning remember-me off
            // calls clear, which empties the whole "userpsw" file. Turning it on saves the current
            // password at once, whatever its length, unlike the watcher's 8-character minimum.
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("userpsw", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = sp.edit();
                if (userPw != null) {
                    if (rememberPw) {
                        rememberPw = false;
                        img_keep_password.setImageResource(R.drawable.img_unkeep_pw);
                        edit1.clear();
                        edit1.commit();
                    } else {
                        rememberPw = true;
                        img_keep_password.setImageResource(R.drawable.img_keep_pw);
                        edit1.putString(PASSWORD, userPw);
                        edit1.commit();
                    }
                } else {
                    myDialog.setGone().setMsg("请输入密码").setPositiveButton("确定", null).show();
                }
            }
        });

    }


    /**
     * Binds the views by id and builds the consent label; it must run before onClick, which
     * attaches listeners to these views.
     */
    private void initView() {
        et_login_username = findViewById(R.id.et_login_username);
        et_login_password = findViewById(R.id.et_login_password);
        rl_login_etdelete = findViewById(R.id.rl_login_etdelete);
        rl_login_pwdelete = findViewById(R.id.rl_login_pwdelete);
        img_login_etdisplay = findViewById(R.id.img_login_etdisplay);
        rl_login_etdisplay = findViewById(R.id.rl_login_etdisplay);
        img_keep_password = findViewById(R.id.img_keep_password);
        ll_keep_password = findViewById(R.id.ll_keep_password);
        rb_agree = findViewById(R.id.rb_agree);
        btn_login = findViewById(R.id.btn_login);
        SpannableString spannableString = new SpannableString("我已阅读并同意《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("connent","https://notice.retail-app.example/privacy.html"); //传递服务url过去
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing but drops the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The span covers characters 7 through 11 of the label, so only taps there open the policy
        // page in WebViewActivity; LinkMovementMethod below is what lets the span receive taps.
        spannableString.setSpan(clickableSpan, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_agree.setText(spannableString);
        rb_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //利用触屏事件隐藏键盘
// 注意:需要重写activity的dispatchTouchEvent方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and super is always called, so the touch still reaches its
        // target whether or not the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true when the touch lies outside the focused EditText's window bounds, counting
        // the edges as outside. Example: a field at left 40, top 200, width 600 and height 100
        // spans x 40 to 640 and y 200 to 300, so a touch at (100, 350) hides the keyboard and a
        // touch at (100, 250) does not, while x exactly 40 counts as outside. Any other focused
        // view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // 点击EditText的事件，忽略它。
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means the view has no window, so nothing is hidden. HIDE_NOT_ALWAYS leaves
        // the keyboard open if the user opened it explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    // 验证密码长度为8至16位
    public boolean isPassword(String password) {
        // Accepts any 8 to 16 characters, since "." matches any character except a line
        // terminator. "abc12345" passes, while "abc1234" and any 17-character string fail, and
        // null returns false.
        if (password != null) {
            String PASSWORD_PATTERN = "^.{8,16}$";
            Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
            Matcher matcher = pattern.matcher(password);
            return matcher.matches();
        } else {
            return false;
        }
    }

    /**
     * Requires exactly 11 digits starting with 1 and a second digit from 3 to 9: the group takes
     * the first three digits and \d{8} takes the rest. "13812345678" matches, "12812345678" fails
     * at the second digit, and a 10-digit number fails on length. Null returns false.
     */
    public static boolean isMobile(String phone) {
        if (phone != null) {
            String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(19[0-9]))\\d{8}$";
            return Pattern.matches(regex, phone);
        } else {
            return false;
        }
    }
}
