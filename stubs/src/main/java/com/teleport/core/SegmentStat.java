/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): a segment's delivery statistics
 * as the configuration's listener receives them (its request URL).
 */
package com.teleport.core;

public class SegmentStat {
    private final Request request;

    public SegmentStat(String url) {
        this.request = new Request(url);
    }

    public Request getRequest() {
        return request;
    }

    public static class Request {
        private final String url;

        public Request(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public String toString() {
        return "SegmentStat{p2p=0}";
    }
}
