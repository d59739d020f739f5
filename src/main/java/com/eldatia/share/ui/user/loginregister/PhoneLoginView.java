/*
 * Inflates the phone login layout into this container and turns two of its children into tap
 * targets. The login button opens the combined login screen, and the country label opens country
 * selection with a source marker. Both taps are routed through the single onClick below.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.location.CountrySelectionActivity;
import com.eldatia.share.ui.views.CommonLoadingView;

public class PhoneLoginView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout countryLabel;
    private CommonLoadingView loadingView;


    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
        initView(context);
    }

    public PhoneLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.phone_login_layout, this, true);
        loadingView = findViewById(R.id.btn_login);
        countryLabel = findViewById(R.id.country_label);
        // Both children share this listener, so onClick has to tell them apart by view id.
        loadingView.setOnClickListener(this);
        countryLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://立即登录/注册
                Context context = getContext();
                // The intent carries no extras, so the combined login screen opens in its default
                // state.
                Intent intent = new Intent(context, LoginByAllActivity.class);
                context.startActivity(intent);
                break;
            case R.id.country_label: //更换国家
                Context context1 = getContext();
                Intent intent1 = new Intent(context1, CountrySelectionActivity.class);
                // Sets extra_from to 1 for the country selection screen to read.
                intent1.putExtra("extra_from", 1);
                context1.startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
