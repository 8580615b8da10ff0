package com.garriro.race.data;

/**
 * Type of RefitActivity's dataManager field, which nothing reads or sets; it has no members.
 */
public class DataManager {
}
