/*
 * Stand-in for com.amazonaws.regions.Regions (AWS SDK, not served here): the region the code
 * names.
 */
package com.amazonaws.regions;

public enum Regions {
    AP_SOUTHEAST_1
}
