/*
 * Sends the accumulated page-visit list as one general event whose page_list value is the JSON
 * array text. It then replaces the list with a fresh empty array, so those entries are not sent
 * again. An empty list sends nothing.
 */
package sg.bigo.sdk.blivestat;

import java.util.HashMap;

import org.json.JSONArray;

final class PageListReportTask implements Runnable {
    final StatisSdk sdk;

    PageListReportTask(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        if (this.sdk.pageList.length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page_list", this.sdk.pageList.toString());
            this.sdk.reportGeneralEventImmediately("010107001", params);
            this.sdk.pageList = new JSONArray();
        }
    }
}
