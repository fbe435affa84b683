/*
 * Mutable holder of a teleport-enabled flag and a map of string keys. The constructors and setKeys
 * copy the given map into a new HashMap, so later changes to the caller's map do not reach it.
 * getKeys returns that internal copy itself, so changes made through it are kept. A null map makes
 * the HashMap copy throw.
 */
package tv.alnera.stb.Data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TeleportConfigData {
    private boolean teleportEnabled;
    private Map<String, String> keys;

    public TeleportConfigData() {
        // Default state: teleport disabled and an empty, mutable key map.
        this(false, Collections.emptyMap());
    }

    public TeleportConfigData(boolean teleportEnabled, Map<String, String> keys) {
        this.teleportEnabled = teleportEnabled;
        this.keys = new HashMap<>(keys);
    }

    public boolean isTeleportEnabled() {
        return teleportEnabled;
    }

    public void setTeleportEnabled(boolean teleportEnabled) {
        this.teleportEnabled = teleportEnabled;
    }

    public Map<String, String> getKeys() {
        return keys;
    }

    public void setKeys(Map<String, String> keys) {
        this.keys = new HashMap<>(keys);
    }
}
