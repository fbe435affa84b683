/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): the segment qualities
 * ExoPlayerFragment's quality getter names.
 */
package com.teleport.core;

public enum SegmentQuality {
    Q240P, Q360P, Q480P, Q720P, Q1080P, UNKNOWN
}
