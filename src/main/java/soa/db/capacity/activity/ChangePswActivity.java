/*
 * Lets the user type a new password twice, posts it to the server, then sends them to login or
 * logout depending on the reply code. onCreate builds the dialog, initView binds the views and
 * reads the login extra, and onClick wires the listeners, so initView must run first or the
 * listeners would attach to null fields. Text watchers copy each field into changePsw and
 * confirmPsw, which the confirm button reads. A non-empty login extra makes this a forced change
 * by hiding the back button and swallowing the back key. Touches outside the focused field close
 * the soft keyboard.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.SharedPreferencesUtil;

/**
 * 修改密码
 */
public class ChangePswActivity extends BaseActivity {
    // 数据
    private int userid;       // 用户id
    /**
     * Both start false, matching fields that mask their text; each tap on the matching eye layout
     * flips one.
     */
    private boolean dispalyChangePsw;   // 新密码是否显示
    private boolean dispalyConfirmPsw;   // 确认密码是否显示
    /**
     * Null until the first edit of its field, and set back to null by the clear buttons; the
     * submit handler does nothing while either is null.
     */
    private String changePsw;    // 新密码
    private String confirmPsw;    // 确认密码

    /**
     * Intent extra read in initView; any non-empty value hides the back button and makes onKeyUp
     * swallow the back key.
     */
    private String login;// 判断是否是未登录跳转

    // 控件
    private Button btn_confirm;
    /**
     * Built once in onCreate and reused for every message, each use setting its text and button
     * again before show.
     */
    private AlertDialog alertDialog;
    private EditText et_change_password;   // 新密码
    private EditText et_change_confirm_password;   // 确认新密码
    private RelativeLayout rl_change_etdisplay;   // 新密码显隐点击布局
    private RelativeLayout rl_change_etdelete;   // 新密码清除点击布局
    private ImageView img_change_etdisplay;   // 新密码显隐图片
    private RelativeLayout rl_confirm_etdisplay;   // 确认新密码显隐点击布局
    private RelativeLayout rl_confirm_etdelete;   // 确认新密码清除点击布局
    private ImageView img_confirm_etdisplay;   // 确认新密码显隐图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);

        // The dialog must exist before any listener can show it.
        alertDialog = new AlertDialog(this).builder();
        initView();
        onClick();
    }

    private void onClick() {
        // Swaps the highlighted background between the two fields; losing focus here treats the
        // confirm field as the one gaining it, so that field gets the highlight.
        et_change_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    et_change_password.setBackgroundResource(R.drawable.custom_edittext_background);
                    et_change_confirm_password.setBackgroundResource(R.drawable.edittext_background);
                }else{
                    et_change_password.setBackgroundResource(R.drawable.edittext_background);
                    et_change_confirm_password.setBackgroundResource(R.drawable.custom_edittext_background);
                }
            }
        });

        // Mirror of the listener above with the roles of the two fields swapped.
        et_change_confirm_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    et_change_password.setBackgroundResource(R.drawable.edittext_background);
                    et_change_confirm_password.setBackgroundResource(R.drawable.custom_edittext_background);
                }else{
                    et_change_password.setBackgroundResource(R.drawable.custom_edittext_background);
                    et_change_confirm_password.setBackgroundResource(R.drawable.edittext_background);
                }
            }
        });

        // 新密码，显隐
        rl_change_etdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the state, then apply it: true shows plain text with the open-eye image,
                // false masks the text again.
                if (dispalyChangePsw) {
                    dispalyChangePsw = false;
                } else {
                    dispalyChangePsw = true;
                }
                if (dispalyChangePsw) {
                    et_change_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_change_etdisplay.setImageResource(R.drawable.img_display_password);
                } else {
                    et_change_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_change_etdisplay.setImageResource(R.drawable.img_hide_password);
                }
            }
        });

        // 确认新密码，显隐
        rl_confirm_etdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dispalyConfirmPsw) {
                    dispalyConfirmPsw = false;
                } else {
                    dispalyConfirmPsw = true;
                }
                if (dispalyConfirmPsw) {
                    et_change_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    img_confirm_etdisplay.setImageResource(R.drawable.img_display_password);
                } else {
                    et_change_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_confirm_etdisplay.setImageResource(R.drawable.img_hide_password);
                }
            }
        });

        // 重置新密码
        rl_change_etdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires this field's watcher, which stores an empty string in changePsw;
                // the null assignment must come after it so the value ends as null and blocks
                // submit.
                et_change_password.setText("");
                changePsw = null;
                // Greys the button at once, since the other field's watcher only recolours it
                // while this value is non-null.
                btn_confirm.setBackgroundResource(R.drawable.bg_btn_unlogin);
            }
        });

        // 重置确认密码
        rl_confirm_etdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_change_confirm_password.setText("");
                confirmPsw = null;
                btn_confirm.setBackgroundResource(R.drawable.bg_btn_unlogin);
            }
        });

        // 新密码输入监听
        et_change_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (s.length()>0){
                    rl_change_etdelete.setVisibility(View.VISIBLE);
                }else {
                    rl_change_etdelete.setVisibility(View.GONE);
                }
                // confirmPsw stays null until the confirm field is first edited, so until then the
                // button keeps its colour; typing "a" here first leaves it grey, and once both
                // fields hold text it turns active.
                if (confirmPsw != null) {
                    if (s.length() > 0 && confirmPsw.length() > 0) {
                        btn_confirm.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btn_confirm.setBackgroundResource(R.drawable.bg_btn_unlogin);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the other field's watcher sees this value only on
                // its own next change.
                changePsw = et_change_password.getText().toString();
            }
        });

        // 确认密码输入监听
        et_change_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    rl_confirm_etdelete.setVisibility(View.VISIBLE);
                }else {
                    rl_confirm_etdelete.setVisibility(View.GONE);
                }
                // Same rule as the new-password watcher, reading changePsw instead of confirmPsw.
                if (changePsw != null) {
                    if (s.length() > 0 && changePsw.length() > 0) {
                        btn_confirm.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btn_confirm.setBackgroundResource(R.drawable.bg_btn_unlogin);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPsw = et_change_confirm_password.getText().toString();
            }
        });

        // Read from the private Login preferences, giving 0 when no id was stored.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        userid = sp.getInt("userid", 0);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while either field was never edited or was just cleared does nothing,
                // whatever colour the button shows.
                if (changePsw != null && confirmPsw != null) {
                    // Each entry is length-checked before the two are compared, both failures
                    // showing the same message.
                    if (!isPassword(changePsw)) {
                        alertDialog.setGone().setMsg("请输入8到16位的数字或字符作为新密码").setPositiveButton("确定", null).show();
                    } else if (!isPassword(confirmPsw)) {
                        alertDialog.setGone().setMsg("请输入8到16位的数字或字符作为新密码").setPositiveButton("确定", null).show();
                    } else if (changePsw.equals(confirmPsw)) {
                        LoadDialog.show(ChangePswActivity.this);
                        // Posts the confirmed password as a form parameter with caching off; the
                        // loading dialog shown just before is dismissed in both callbacks.
                        OkGo.<String>post("https://api.service.example/home/updatepassword?")
                                .tag(this)//
                                .params("password", confirmPsw)// 密码
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);

                                        LoadDialog.dismiss(ChangePswActivity.this);
                                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                                    }

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        //成功
                                        LoadDialog.dismiss(ChangePswActivity.this);
                                        // The body is read as a JSON object whose code field picks
                                        // the outcome: "1" shows the server's data text then opens
                                        // login, "2" logs out, anything else shows its message
                                        // field.
                                        JSONObject parse = JSON.parseObject(response.body());
                                        String code = parse.getString("code");
                                        // 密码修改成功
                                        if ("1".equals(code)) {
                                            alertDialog.setGone().setMsg(parse.getString("data")).setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Login is opened on top and this screen closes, so a
                                                    // forced change (back disabled) is not left under it.
                                                    startActivity(new Intent(ChangePswActivity.this, LoginActivity.class));
                                                    finish();
                                                }
                                            }).show();
                                        } else if ("2".equals(code)) {
                                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录").setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clears the stored login through the helper, then
                                                    // closes this screen.
                                                    SharedPreferencesUtil.logout(ChangePswActivity.this);
                                                    finish();
                                                }
                                            }).show();
                                        } else {
                                            // 修改失败
                                            alertDialog.setGone().setMsg(parse.getString("message")).setPositiveButton("确定", null).show();
                                        }
                                    }
                                });
                    } else {
                        // Both entries passed the length check but differ, so nothing is sent.
                        alertDialog.setGone().setMsg("两次输入的密码不一致").setPositiveButton("确定", null).show();
                    }
                }
            }
        });
    }

    private void initView() {
        // An absent extra gives null, which is treated the same as an empty string below.
        login = getIntent().getStringExtra("login");

        TextView tv_label_title = findViewById(R.id.tv_label_title);
        //左侧返回键
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A forced change must not be left this way, so the back layout is removed.
        if (login != null && login.length() > 0) {
            rl_back.setVisibility(View.GONE);
        }
        tv_label_title.setText("修改密码");
        et_change_password = findViewById(R.id.et_change_password);
        rl_change_etdelete = findViewById(R.id.rl_change_etdelete);
        img_change_etdisplay = findViewById(R.id.img_change_etdisplay);
        et_change_confirm_password = findViewById(R.id.et_change_confirm_password);
        rl_confirm_etdelete = findViewById(R.id.rl_confirm_etdelete);
        rl_change_etdisplay = findViewById(R.id.rl_change_etdisplay);
        rl_confirm_etdisplay = findViewById(R.id.rl_confirm_etdisplay);
        img_confirm_etdisplay = findViewById(R.id.img_confirm_etdisplay);
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    /**
     * Matches any 8 to 16 characters other than line breaks, with no check on which kinds:
     * "abcdefgh" passes, while 7 or 17 characters fail.
     */
    private boolean isPassword(String password) {
        String ps = "^.{8,16}$";
        Pattern pattern = Pattern.compile(ps);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on a touch down, and the event is then passed on normally either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // The focused field's bounds in window coordinates are compared to the touch point; a
            // field at left 40, top 300, 600 wide and 120 tall covers x 40 to 640 and y 300 to
            // 420, so a touch at (100, 500) hides the keyboard. Strict comparisons count a touch
            // exactly on the edge as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击输入框
                return false;
            } else {
                // 点击非输入框，关闭键盘
                return true;
            }
        }
        // No focused view, or one that is not an EditText, leaves the keyboard alone.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached has no token, in which case nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In a forced change, returning false without calling super skips the default back
        // handling, so the screen stays; otherwise the screen closes here and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (login != null && login.length() > 0) {
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
