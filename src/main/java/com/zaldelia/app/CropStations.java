package com.zaldelia.app;

/** The route table StationRouter.CropStations under the top-level name its importers use. */
public class CropStations extends StationRouter.CropStations {
}
