package com.zaldelia.app;

/** The route table StationRouter.SettingStations under the top-level name its importers use. */
public class SettingStations extends StationRouter.SettingStations {
}
