/*
 * Declares an empty public class with no fields or methods.
 */
package com.garriro.race.config;

public class Placeholder {
}
