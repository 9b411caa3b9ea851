package com.lanlerio;

/**
 * Cache keys for LanleRio.getTracker. Each one selects its own tracker configuration.
 */
public enum TrackerType { APP_TRACKER, GLOBAL_TRACKER }
