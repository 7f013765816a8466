/*
 * Tracks red badge models by string key in one static map, filled by notifyRedLoad (whole map
 * replaced) and notifyRedChange (one key), each posting a RedPointEvent. A badge shows when its
 * model has a non-zero show type and is unread. Unread means not past its end time and carrying an
 * update time newer than the one saved in the user cache when it was marked read.
 * homeLeftDrawerHasRedPoint checks only the drawer entries that apply to the current account's
 * talent status.
 */
package com.zaldelia.app.data;

import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.home.main.event.RedPointEvent;
import com.zaldelia.app.utils.cache.CacheManager;
import com.shizhefei.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPointManager {

    /**
     * The key names both the map entry and the "redPoint_" cache entry; needReport and
     * reportModule are only stored and returned here.
     */
    public static class Config {
        private String key;
        private boolean needReport;
        private int reportModule;

        public Config(String key, boolean needReport, int reportModule) {
            this.key = key;
            this.needReport = needReport;
            this.reportModule = reportModule;
        }

        public String getKey() {
            return key;
        }

        public boolean isNeedReport() {
            return needReport;
        }

        public int getReportModule() {
            return reportModule;
        }
    }

    /**
     * Drawer entries checked by homeLeftDrawerHasRedPoint; FOLLOW_VIDEO is not added, so it never
     * lights the drawer.
     */
    private static List<Config> leftDrawConfigs = new ArrayList<>();

    public static final Config SEARCH = new Config("search", false, 0);
    public static final Config SETTING = new Config("setting", false, 1);
    public static final Config SHARE = new Config("share", false, 2);
    public static final Config APPLY_TALENT = new Config("apply_talent", false, 3);
    public static final Config MESSAGE = new Config("message", false, 4);
    public static final Config FOLLOW = new Config("follow", true, 5);
    public static final Config PUBLISH_VIDEO = new Config("publish_video", true, 6);
    public static final Config INCOME = new Config("income", true, 7);

    public static final Config FOLLOW_VIDEO = new Config("follow_video", false, -1);

    static {
        leftDrawConfigs.add(SEARCH);
        leftDrawConfigs.add(SETTING);
        leftDrawConfigs.add(SHARE);
        leftDrawConfigs.add(APPLY_TALENT);
        leftDrawConfigs.add(MESSAGE);
        leftDrawConfigs.add(FOLLOW);
        leftDrawConfigs.add(PUBLISH_VIDEO);
        leftDrawConfigs.add(INCOME);
    }

    private static HashMap<String, RedPointModel> redPointModelHashMap = new HashMap<>();

    public static HashMap<String, RedPointModel> getRedPointModelHashMap() {
        return redPointModelHashMap;
    }

    public static boolean homeLeftDrawerHasRedPoint() {
        List<Config> indexs;
        if (AccountManager.getAccount().getIsTalenter() == 1) {
            // Works on a copy so the shared list is unchanged; talent accounts (isTalenter 1) skip
            // APPLY_TALENT, all others skip PUBLISH_VIDEO and INCOME.
            indexs = new ArrayList<>(leftDrawConfigs);
            indexs.remove(APPLY_TALENT);
        } else {
            indexs = new ArrayList<>(leftDrawConfigs);
            indexs.remove(PUBLISH_VIDEO);
            indexs.remove(INCOME);
        }
        for (Config config : indexs) {
            // Stops at the first badge shown; a key with no model gives null, which never shows.
            if (isShow(config.key, redPointModelHashMap.get(config.key))) {
                return true;
            }
        }
        return false;
    }

    public static void setRedPointReadState(String key, RedPointModel redPointModel) {
        if (redPointModel != null) {
            // Saves the model's update time, then replaces the map entry with null so the badge
            // hides until a new model arrives for the key.
            CacheManager.getUserCache().put("redPoint_" + key, redPointModel.getUpdateTime());
            notifyRedChange(key, null);
        }
    }

    public static boolean hasRead(String key, RedPointModel redPointModel) {
        boolean hasRead = true;
        if (redPointModel != null) {
            // An endTs of 0 means no end; past a non-zero endTs the badge counts as read.
            if (redPointModel.getEndTs() != 0 && CommonHelper.getCurrentAdjustTime() > redPointModel.getEndTs()) {
                return hasRead;
            }
            // An update time of 0 is always unread. Otherwise it compares with the saved time:
            // saved 100 and update 150 gives unread, update 100 gives read; with nothing saved the
            // default -1 makes any positive time unread.
            if (redPointModel.getUpdateTime() == 0) {
                hasRead = false;
            } else if (redPointModel.getUpdateTime() > CacheManager.getUserCache().getLong("redPoint_" + key, -1L)) {
                hasRead = false;
            }
        }
        return hasRead;
    }

    public static boolean isShow(String key, RedPointModel redPointModel) {
        return redPointModel != null && redPointModel.getShowType() != 0 && !hasRead(key, redPointModel);
    }

    public static void notifyRedChange(String key, RedPointModel redPointModel) {
        redPointModelHashMap.put(key, redPointModel);
        EventBus.get(RedPointEvent.class).onRedPointStateChange(key, redPointModel);
    }

    public static void notifyRedLoad(Map<String, RedPointModel> redPointModelMap) {
        // Clear then putAll, so keys missing from the new map are dropped; the event gets the
        // caller's map, not the stored copy.
        redPointModelHashMap.clear();
        redPointModelHashMap.putAll(redPointModelMap);
        EventBus.get(RedPointEvent.class).onLoadRedPoint(redPointModelMap);
    }

}
