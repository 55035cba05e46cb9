/*
 * Base fragment that gives subclasses a click listener whose default does nothing, plus a login
 * gate that checks the stored user id.
 */
package com.teltevan.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.SharedPreferencesUtils;

public class BaseFragment extends Fragment implements View.OnClickListener{


    public  BaseFragment(){
        getContext();
    }

    @Override
    public void onClick(View v) {

    }

    public boolean isLogin(){
        // A missing or empty userid counts as logged out: the login screen is started and false is
        // returned, so the caller should drop the action it was guarding.
        if(SharedPreferencesUtils.getParam(getActivity(), "userid","").toString().equals("")){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return  false;
        }
        return true;
    }


}
