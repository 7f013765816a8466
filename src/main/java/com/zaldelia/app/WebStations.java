package com.zaldelia.app;

/** The route table StationRouter.WebStations under the top-level name its importers use. */
public class WebStations extends StationRouter.WebStations {
}
