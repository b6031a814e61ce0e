package com.veltetor.planetsdk;

/**
 * Its class object is the lock that GameZoneManager's singleton is created under.
 */
public class PlanetSDKHelper {
}
