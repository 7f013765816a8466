/*
 * Lets the user choose which server the app talks to. A two-row list shows each environment's
 * label and base URL. Tapping a row saves that URL in private preferences, then calls the clear
 * methods on the account, common data, settings and React code updater. It then deletes the cache
 * directory and exits the app, so the chosen URL is what remains on disk for the next start.
 */
package com.zaldelia.app.setting.envswitch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.react.update.ReactCodeUpdater;
import com.jalrario.trade.android.sdk.react.codepush.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EnvSwitchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String[][] envUrls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_switch);
        // Each row is {label, URL}. onItemClick reads index 1 by list position, so the row order
        // here must match the order of the adapter data built below.
        envUrls =  new String[][]{
                {getString(R.string.env_product),"http://gw.example"},
                {getString(R.string.env_test),"http://203.0.113.10"}
        };

        ListView listView = (ListView) findViewById(R.id.lv_env_switch);
        { //bind data to listview
            List<Map<String, String>> data = new LinkedList<>();
            for (int i = 0; i < envUrls.length; i++) {
                Map<String, String> item = new HashMap<>();
                // These keys must match the from-array given to SimpleAdapter: "title" fills
                // tv_env_title and "content" fills tv_env_domain.
                item.put("title", envUrls[i][0]);
                item.put("content", envUrls[i][1]);
                data.add(item);
            }

            SimpleAdapter listAdapter = new SimpleAdapter(this, data, R.layout.item_env_switch,
                    new String[]{"title", "content"}, new int[]{R.id.tv_env_title, R.id.tv_env_domain});
            listView.setAdapter(listAdapter);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Both the preference file and the key are named api_url. Any code that reads the saved
        // URL must use the same two names.
        SharedPreferences.Editor editor = getSharedPreferences(
                "api_url", MODE_PRIVATE).edit();
        editor.putString("api_url", envUrls[position][1]);
        // commit writes synchronously, so the new URL is stored before the clearing and the exit
        // below; apply would return before the write finished.
        editor.commit();
        AccountManager.notifyEntirelyClear();
        CommonHelper.cleanData();
        AppSettings.clear();
        ReactCodeUpdater.getInstance().clearCache();
        FileUtils.deleteRecursively(new File(Config.CACHE_BASE_PATH));
        // Exit comes last, after the preference write and every clear call have returned.
        AppManagerDelegate.getInstance().exitApp();
    }
}
