package com.zaldelia.app;

/** The route table StationRouter.ReactStations under the top-level name its importers use. */
public class ReactStations extends StationRouter.ReactStations {
}
