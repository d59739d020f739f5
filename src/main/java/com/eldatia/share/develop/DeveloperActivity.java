/*
 * Hosts the developer options screen: a toolbar titled for it and a DeveloperFragment placed in
 * the fragment container.
 */
package com.eldatia.share.develop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.SimpleToolbar;

public class DeveloperActivity extends AppBaseActivity {

    public static void startActivity(Context pContext) {
        Intent intent = new Intent(pContext, DeveloperActivity.class);
        // REORDER_TO_FRONT brings an already running instance forward instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);

        SimpleToolbar simpleToolbar = (SimpleToolbar) findViewById(R.id.develop_option_toolbar);
        simpleToolbar.setTitle("Develop Options");

        // The framework fragment manager is needed because DeveloperFragment is a framework
        // PreferenceFragment; replace runs on every onCreate, so a recreated activity gets a fresh
        // fragment in place of any restored one.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, DeveloperFragment.newInstance())
                .commitAllowingStateLoss();
    }
}
