package com.zaldelia.app;

/** The route table StationRouter.ProductStations under the top-level name its importers use. */
public class ProductStations extends StationRouter.ProductStations {
}
