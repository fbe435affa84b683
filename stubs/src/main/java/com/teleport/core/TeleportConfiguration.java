/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): the configuration ExoPlayerFragment
 * builds (API key, script URL and the URL callbacks). The stand-in keeps it; no P2P engine reads it.
 */
package com.teleport.core;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class TeleportConfiguration {
    public final String apiKey;
    public final String scriptUrl;
    public final Long targetOffsetMs;
    public final Function1<SegmentStat, Unit> segmentStatListener;

    private TeleportConfiguration(Builder b) {
        apiKey = b.apiKey;
        scriptUrl = b.scriptUrl;
        targetOffsetMs = b.targetOffsetMs;
        segmentStatListener = b.segmentStatListener;
    }

    public static class Builder {
        private final String apiKey;
        private String scriptUrl;
        private Long targetOffsetMs;
        private Function1<SegmentStat, Unit> segmentStatListener;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        /**
         * The getter is dropped here, as are the URL cleaner, timeslot parser, segment-type and
         * quality getters and both acceptors below; only the API key, script URL, target offset
         * and segment-stat listener reach the built configuration.
         */
        public Builder setBufferSizeGetter(Function0<Long> getter) {
            return this;
        }

        public Builder setScriptUrl(String url) {
            scriptUrl = url;
            return this;
        }

        public Builder setTargetOffsetMs(long targetOffsetMs) {
            this.targetOffsetMs = targetOffsetMs;
            return this;
        }

        public Builder setUrlCleaner(Function1<Uri, String> cleaner) {
            return this;
        }

        public Builder setTimeslotParser(Function1<Uri, Long> parser) {
            return this;
        }

        public Builder setSegmentTypeGetter(Function1<Uri, SegmentType> getter) {
            return this;
        }

        public Builder setQualityGetter(Function1<Uri, SegmentQuality> getter) {
            return this;
        }

        public Builder setSegmentStatListener(Function1<SegmentStat, Unit> listener) {
            segmentStatListener = listener;
            return this;
        }

        public Builder setManifestAcceptor(Function1<Uri, Boolean> acceptor) {
            return this;
        }

        public Builder setSegmentAcceptor(Function1<Uri, Boolean> acceptor) {
            return this;
        }

        public TeleportConfiguration build() {
            return new TeleportConfiguration(this);
        }
    }
}
