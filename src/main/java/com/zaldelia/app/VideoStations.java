package com.zaldelia.app;

/** The route table StationRouter.VideoStations under the top-level name its importers use. */
public class VideoStations extends StationRouter.VideoStations {
}
