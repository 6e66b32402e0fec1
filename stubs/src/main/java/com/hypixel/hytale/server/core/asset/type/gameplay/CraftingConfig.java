package com.hypixel.hytale.server.core.asset.type.gameplay;

/**
 * Stand-in for the game server's crafting config, holding the game's own values.
 */
public class CraftingConfig {

    private int benchMaterialHorizontalChestSearchRadius = 7;
    private int benchMaterialVerticalChestSearchRadius = 3;
    private int benchMaterialChestLimit = 100;

    public int getBenchMaterialHorizontalChestSearchRadius() {
        return benchMaterialHorizontalChestSearchRadius;
    }

    public int getBenchMaterialVerticalChestSearchRadius() {
        return benchMaterialVerticalChestSearchRadius;
    }

    public int getBenchMaterialChestLimit() {
        return benchMaterialChestLimit;
    }
}
