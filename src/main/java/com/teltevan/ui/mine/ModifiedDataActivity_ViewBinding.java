/*
 * Connects a ModifiedDataActivity to the views of its layout. The constructor looks up seventeen
 * views by resource id and stores each in the matching field of the activity. It attaches a click
 * listener to six of them that forwards each click to the activity's onViewClicked(View). Those
 * six views are also kept in this object's own fields so unbind can later detach their listeners.
 * Every lookup is required, so the layout must already be set when the constructor runs. unbind
 * may run once; it clears the activity's fields and then the listeners.
 */
package com.teltevan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class ModifiedDataActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind is detected.
     */
    private ModifiedDataActivity target;

    /**
     * Clickable views held only so unbind can remove their listeners; the activity's typed fields
     * are cleared separately.
     */
    private View rlBackView;
    private View llModifieddataBtnView;
    private View llModifieddataSexTrueView;
    private View llModifieddataSexFalseView;
    private View etModifieddataAddressView;
    private View modifiedDataView;

    @UiThread
    public ModifiedDataActivity_ViewBinding(ModifiedDataActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifiedDataActivity_ViewBinding(final ModifiedDataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception built from this description when the id is
        // absent. The view is looked up untyped first so the same reference can be cast into the
        // field and also given a listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
        // castView checks the view against RelativeLayout and fails, naming the field, if the
        // layout holds another type.
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        rlBackView = view;
        // The listener passes the clicked view itself on, so the one onViewClicked handler is
        // reached by all six clickable views, each with its own view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are looked up and cast in one step.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
        target.ivpic = Utils.findRequiredViewAsType(source, R.id.sd_modifieddata_userpic, "field 'ivpic'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_modifieddata_username, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_modifieddata_btn, "field 'llModifieddataBtn' and method 'onViewClicked'");
        target.llModifieddataBtn = Utils.castView(view, R.id.ll_modifieddata_btn, "field 'llModifieddataBtn'", LinearLayout.class);
        llModifieddataBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_modifieddata_truename, "field 'etName'", EditText.class);
        target.ivBoy = Utils.findRequiredViewAsType(source, R.id.iv_modifiedata_sex_true, "field 'ivBoy'", ImageView.class);
        target.tvBoy = Utils.findRequiredViewAsType(source, R.id.tv_modifiedata_sex_boy, "field 'tvBoy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_modifieddata_sex_true, "field 'llModifieddataSexTrue' and method 'onViewClicked'");
        target.llModifieddataSexTrue = Utils.castView(view, R.id.ll_modifieddata_sex_true, "field 'llModifieddataSexTrue'", LinearLayout.class);
        llModifieddataSexTrueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivGril = Utils.findRequiredViewAsType(source, R.id.iv_modifiedata_sex_false, "field 'ivGril'", ImageView.class);
        target.tvGril = Utils.findRequiredViewAsType(source, R.id.tv_modifiedata_sex_gril, "field 'tvGril'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_modifieddata_sex_false, "field 'llModifieddataSexFalse' and method 'onViewClicked'");
        target.llModifieddataSexFalse = Utils.castView(view, R.id.ll_modifieddata_sex_false, "field 'llModifieddataSexFalse'", LinearLayout.class);
        llModifieddataSexFalseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_modifieddata_email, "field 'etMail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_modifieddata_address, "field 'etModifieddataAddress' and method 'onViewClicked'");
        // Bound as a TextView, not an EditText like etName and etMail, and also routed to
        // onViewClicked.
        target.etModifieddataAddress = Utils.castView(view, R.id.et_modifieddata_address, "field 'etModifieddataAddress'", TextView.class);
        etModifieddataAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modifieddata_btn, "field 'modifiedData' and method 'onViewClicked'");
        target.modifiedData = Utils.castView(view, R.id.tv_modifieddata_btn, "field 'modifiedData'", TextView.class);
        modifiedDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifiedDataActivity target = this.target;
        // Reading and then clearing target first makes a second unbind throw instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All seventeen fields set in the constructor are cleared, so the activity no longer holds
        // its views after unbind.
        target.rlBack = null;
        target.llParent = null;
        target.textView1 = null;
        target.relayout = null;
        target.ivpic = null;
        target.tvName = null;
        target.llModifieddataBtn = null;
        target.etName = null;
        target.ivBoy = null;
        target.tvBoy = null;
        target.llModifieddataSexTrue = null;
        target.ivGril = null;
        target.tvGril = null;
        target.llModifieddataSexFalse = null;
        target.etMail = null;
        target.etModifieddataAddress = null;
        target.modifiedData = null;

        // Each listener is removed before its view is dropped, because each anonymous listener
        // still refers to the activity through the captured target.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        llModifieddataBtnView.setOnClickListener(null);
        llModifieddataBtnView = null;
        llModifieddataSexTrueView.setOnClickListener(null);
        llModifieddataSexTrueView = null;
        llModifieddataSexFalseView.setOnClickListener(null);
        llModifieddataSexFalseView = null;
        etModifieddataAddressView.setOnClickListener(null);
        etModifieddataAddressView = null;
        modifiedDataView.setOnClickListener(null);
        modifiedDataView = null;
    }
}
