/*
 * Launch activity that only starts SplashActivity and then finishes, so going back from the splash
 * screen never returns here.
 */
package com.mellavik.tf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动入口(/tf/launch):转到启动页 SplashActivity 并关闭自身
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
