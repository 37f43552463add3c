/*
 * Holds location-request settings whose numeric fields start unset at -1, so each getter
 * substitutes a default; the three provider flags start true and nothing in this class changes
 * them.
 */
package com.zenlanor.cma.location;

public final class LocationConfig {

    private long interval = -1;
    private float accuracy = -1;
    private int timeout = -1;

    private boolean useGps = true;
    private boolean useNetwork = true;
    private boolean usePassive = true;

    public long getInterval() {
        // Zero or a negative value falls back to 300000.
        return interval <= 0 ? 300000 : interval;
    }

    public float getAccuracy() {
        return accuracy <= 0 ? 100 : accuracy;
    }

    public int getTimeout() {
        // Unlike the other getters, zero is kept here; only a negative value falls back to 20000.
        return timeout < 0 ? 20000 : timeout;
    }

    public boolean useGps() {
        return useGps;
    }

    public boolean useNetwork() {
        return useNetwork;
    }

    public boolean usePassive() {
        return usePassive;
    }

}
