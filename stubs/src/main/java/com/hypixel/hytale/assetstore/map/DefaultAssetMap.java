package com.hypixel.hytale.assetstore.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game server's asset map: assets by key.
 */
public class DefaultAssetMap<K, T> {

    private final Map<K, T> assets = new HashMap<>();

    public T getAsset(K key) {
        return assets.get(key);
    }

    public void putAsset(K key, T asset) {
        assets.put(key, asset);
    }
}
