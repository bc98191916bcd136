/*
 * Shows the consent text with a clickable privacy-policy link, opened in WebViewActivity, and two
 * answer buttons. Both buttons go through answer(), which writes both flags with commit(), copies
 * them into a LoginActivity host if there is one and closes the popup. Only the agree button then
 * starts push registration, whose outcome is only logged.
 */
package soa.db.capacity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import soa.db.capacity.R;
import soa.db.capacity.activity.LoginActivity;
import soa.db.capacity.activity.WebViewActivity;

/**
 * The privacy consent popup of the login screen. Either answer stores isFirst = true in the
 * "username" preferences, so the popup no longer opens by itself; "同意" stores isAgree = true,
 * ticks the login screen's agreement and registers push, "不同意" stores isAgree = false.
 */
public class CustomPopup extends CenterPopupView {
    /**
     * Page loaded in WebViewActivity when the link in the text is tapped.
     */
    private static final String PRIVACY_URL = "https://notice.retail-app.example/privacy.html";

    public CustomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_custom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_custom_content = findViewById(R.id.tv_custom_content);
        String text = "欢迎使用产能！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读《隐私政策》，"
                + "了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述内容。";
        SpannableString spannableString = new SpannableString(text);
        // The span bounds come from the marker's position, so the link covers exactly 《隐私政策》
        // wherever it sits; the marker must stay in the text, or indexOf returns -1 and setSpan
        // throws.
        int start = text.indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                // The extra key is spelled "connent", and the receiving screen has to read that
                // same key.
                intent.putExtra("connent", PRIVACY_URL);
                getContext().startActivity(intent);
            }
        }, start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_custom_content.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link does nothing.
        tv_custom_content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_custom_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved and the popup closed before push registration starts, so
                // registration begins only after isAgree = true is stored.
                answer(true);
                // Registration runs in the background; success and failure are only logged, and
                // nothing is retried or shown to the user.
                XGPushManager.registerPush(getContext(), new XGIOperateCallback() {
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
        });
        findViewById(R.id.tv_custom_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean agree) {
        // Same "username" preferences file that LoginActivity reads to decide whether to open the
        // popup.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("username", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirst", true);
        editor.putBoolean("isAgree", agree);
        // commit() writes synchronously, so the flags are stored before the popup closes and
        // before push registration starts.
        editor.commit();
        // Only a LoginActivity host gets its fields and checkbox updated; from any other context
        // just the preferences change.
        if (getContext() instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) getContext();
            activity.isFirst = true;
            activity.isAgree = agree;
            activity.rb_agree.setChecked(agree);
        }
        dismiss();
    }
}
