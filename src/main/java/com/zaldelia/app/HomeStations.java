package com.zaldelia.app;

/** The route table StationRouter.HomeStations under the top-level name its importers use. */
public class HomeStations extends StationRouter.HomeStations {
}
