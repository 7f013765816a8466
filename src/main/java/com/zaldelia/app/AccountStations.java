package com.zaldelia.app;

/** The route table StationRouter.AccountStations under the top-level name its importers use. */
public class AccountStations extends StationRouter.AccountStations {
}
