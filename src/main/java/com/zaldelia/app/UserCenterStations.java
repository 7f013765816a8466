package com.zaldelia.app;

/** The route table StationRouter.UserCenterStations under the top-level name its importers use. */
public class UserCenterStations extends StationRouter.UserCenterStations {
}
