/*
 * Shows an about screen with a fixed title, a back control that closes it, and this app's own
 * label and version name, both read through the package manager.
 */
package soa.db.capacity.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;

/**
 * The app's name and version, read from the package manager.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        tv_label_title.setText("关于我们");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PackageManager pm = getPackageManager();
        TextView tv_about_name = findViewById(R.id.tv_about_name);
        tv_about_name.setText(getApplicationInfo().loadLabel(pm));
        TextView tv_about_version = findViewById(R.id.tv_about_version);
        try {
            // The version name comes from this app's own package info with no flags; if the lookup
            // throws, the trace is printed and the version view keeps the text its layout set.
            tv_about_version.setText("版本号：V" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
