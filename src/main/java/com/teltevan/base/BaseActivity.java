/*
 * Base screen for subclasses: an empty click handler, and a login check that opens LoginActivity
 * when no user id is stored.
 */
package com.teltevan.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.SharedPreferencesUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    public boolean isLogin() {
        // A missing userid falls back to "" and counts as logged out.
        if (SharedPreferencesUtils.getParam(this, "userid", "").toString().equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }
}
