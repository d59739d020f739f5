package com.eldatia.share.ui.task;

import android.content.Context;

import com.eldatia.share.ServerConfig;
import com.eldatia.share.ui.web.WebPageActivity;
import com.eldatia.share.ui.web.WebPageLaunchParams;

/**
 * The withdraw page of the daily task (gold) feature: a web page like the daily task page, and
 * the rules page that page links to.
 */
public class WithDrawActivity extends WebPageActivity {
    private static final String URL = "https://mobile.app-vendor.example/app/gold/withdraw.html";
    private static final String RULE_URL = "https://mobile.app-vendor.example/app/gold/rule.html";

    public static void startActivity(Context context) {
        WebPageLaunchParams params = new WebPageLaunchParams();
        params.activityClass = WithDrawActivity.class;
        params.closeOnBack = true;
        // The fixed URL goes through ServerConfig.getHttpUrlFor before it is loaded.
        params.url = ServerConfig.getHttpUrlFor(URL);
        params.launch(context);
    }

    /** Opens the task rules in a plain web page with the page's own title. */
    public static void showTaskRulePage(Context context) {
        WebPageLaunchParams params = new WebPageLaunchParams();
        // The rules page is a plain WebPageActivity, not this class.
        params.activityClass = WebPageActivity.class;
        params.useDefaultTitle = true;
        params.closeOnBack = true;
        params.url = ServerConfig.getHttpUrlFor(RULE_URL);
        params.launch(context);
    }
}
