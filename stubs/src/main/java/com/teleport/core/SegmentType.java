/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): the segment types
 * ExoPlayerFragment's segment-type getter names.
 */
package com.teleport.core;

public enum SegmentType {
    VIDEO, AUDIO, UNKNOWN
}
