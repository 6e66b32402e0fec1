package com.hypixel.hytale.server.core.asset.type.gameplay;

import com.hypixel.hytale.assetstore.map.DefaultAssetMap;

/**
 * Stand-in for the game server's gameplay config; the server shares one asset map of them.
 */
public class GameplayConfig {

    private static final DefaultAssetMap<String, GameplayConfig> ASSET_MAP = new DefaultAssetMap<>();

    private final CraftingConfig craftingConfig = new CraftingConfig();

    public static DefaultAssetMap<String, GameplayConfig> getAssetMap() {
        return ASSET_MAP;
    }

    public CraftingConfig getCraftingConfig() {
        return craftingConfig;
    }
}
