/*
 * One shared mutable slot for the running GoldActivity; its onCreate stores itself here and
 * finishes the screen it replaces.
 */
package com.garriro.race.game;

/**
 * Holds the gold screen that runs now. A newer gold screen takes the place of the one before, so a
 * runnable made for an older screen reaches the current one.
 */
class ActivityHolder {

    /** The one holder of the running gold screen. */
    static final ActivityHolder current = new ActivityHolder();

    GoldActivity activity;
}
