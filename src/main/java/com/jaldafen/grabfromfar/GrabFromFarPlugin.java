/*
 * Reads three integer settings from config.txt in the plugin's data directory, writing a default
 * file when none exists: a horizontal and a vertical chest search radius and a chest limit. It
 * then writes them into the crafting configuration of the gameplay config asset keyed "Default".
 * setup fills the fields through loadConfig, and start applies them by reflection on
 * CraftingConfig's declared fields, so setup must run before start for file values to take effect.
 * Errors in either stage are logged and do not propagate out of setup or start.
 */
package com.jaldafen.grabfromfar;

import com.hypixel.hytale.assetstore.map.DefaultAssetMap;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.asset.type.gameplay.CraftingConfig;
import com.hypixel.hytale.server.core.asset.type.gameplay.GameplayConfig;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Plugin para extender el radio de búsqueda de cofres al craftear.
 *
 * Este plugin modifica el valor de benchMaterialHorizontalChestSearchRadius
 * usando reflexión para permitir valores mayores a 7 bloques.
 *
 * Configuración por defecto:
 * - Radio horizontal: 16 bloques
 * - Radio vertical: 8 bloques
 * - Límite de cofres: 200
 */
public class GrabFromFarPlugin extends JavaPlugin {

    /**
     * Built-in defaults, equal to the values saveDefaultConfig writes. loadConfig replaces each
     * one only when its key appears with a parseable integer, and no range check is applied, so
     * zero or negative values pass through unchanged.
     */
    private int horizontalRadius = 16;  // Radio horizontal por defecto
    private int verticalRadius = 8;     // Radio vertical por defecto
    private int chestLimit = 200;       // Límite de cofres por defecto

    public GrabFromFarPlugin(@Nonnull JavaPluginInit init) {
        super(init);
    }

    @Override
    protected void setup() {
        this.getLogger().atInfo().log("[GrabFromFar] Iniciando...");
        loadConfig();
        this.getLogger().atInfo().log("[GrabFromFar] Configuración:");
        this.getLogger().atInfo().log("[GrabFromFar]   Radio horizontal: " + horizontalRadius + " bloques");
        this.getLogger().atInfo().log("[GrabFromFar]   Radio vertical: " + verticalRadius + " bloques");
        this.getLogger().atInfo().log("[GrabFromFar]   Límite de cofres: " + chestLimit);
    }

    @Override
    protected void start() {
        this.getLogger().atInfo().log("[GrabFromFar] Aplicando configuración...");
        // Catching Exception keeps a reflection failure, such as NoSuchFieldException when a field
        // name is not declared, from escaping start; the message goes to the log and the stack
        // trace to standard error.
        try {
            applyExtendedRadius();
        } catch (Exception e) {
            this.getLogger().atSevere().log("[GrabFromFar] Error crítico: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void shutdown() {
        this.getLogger().atInfo().log("[GrabFromFar] Plugin desactivado.");
    }

    /**
     * Aplica el radio extendido usando reflexión para modificar CraftingConfig
     */
    private void applyExtendedRadius() throws Exception {
        this.getLogger().atInfo().log("[GrabFromFar] Buscando GameplayConfig.getAssetMap()...");

        // Each null check below ends the method early and leaves the crafting settings as they
        // were; only the asset under key "Default" is modified.
        DefaultAssetMap<String, GameplayConfig> assetMap = GameplayConfig.getAssetMap();
        if (assetMap == null) {
            this.getLogger().atWarning().log("[GrabFromFar] AssetMap es null");
            return;
        }

        GameplayConfig config = assetMap.getAsset("Default");
        if (config == null) {
            this.getLogger().atWarning().log("[GrabFromFar] GameplayConfig 'Default' no encontrado");
            return;
        }

        this.getLogger().atInfo().log("[GrabFromFar] GameplayConfig encontrado!");

        CraftingConfig craftingConfig = config.getCraftingConfig();
        if (craftingConfig == null) {
            this.getLogger().atWarning().log("[GrabFromFar] CraftingConfig es null");
            return;
        }

        this.getLogger().atInfo().log("[GrabFromFar] CraftingConfig encontrado!");

        // Mostrar valores actuales
        int currentH = craftingConfig.getBenchMaterialHorizontalChestSearchRadius();
        // These are read before writing so the final log can show each old value next to the new
        // one.
        int currentV = craftingConfig.getBenchMaterialVerticalChestSearchRadius();
        int currentLimit = craftingConfig.getBenchMaterialChestLimit();

        this.getLogger().atInfo().log("[GrabFromFar] Valores actuales:");
        this.getLogger().atInfo().log("[GrabFromFar]   Horizontal: " + currentH);
        this.getLogger().atInfo().log("[GrabFromFar]   Vertical: " + currentV);
        this.getLogger().atInfo().log("[GrabFromFar]   Límite: " + currentLimit);

        // Usar reflexión para modificar los campos privados
        Class<?> configClass = CraftingConfig.class;

        // The fields are written directly instead of through any setter; getDeclaredField throws
        // if a name is absent, and that happens before any field is written.
        Field hRadiusField = configClass.getDeclaredField("benchMaterialHorizontalChestSearchRadius");
        Field vRadiusField = configClass.getDeclaredField("benchMaterialVerticalChestSearchRadius");
        Field limitField = configClass.getDeclaredField("benchMaterialChestLimit");

        // Hacer accesibles
        hRadiusField.setAccessible(true);
        vRadiusField.setAccessible(true);
        limitField.setAccessible(true);

        // Aplicar valores desde configuración
        hRadiusField.setInt(craftingConfig, horizontalRadius);
        vRadiusField.setInt(craftingConfig, verticalRadius);
        limitField.setInt(craftingConfig, chestLimit);

        // Verificar
        int newH = craftingConfig.getBenchMaterialHorizontalChestSearchRadius();
        int newV = craftingConfig.getBenchMaterialVerticalChestSearchRadius();
        int newLimit = craftingConfig.getBenchMaterialChestLimit();

        this.getLogger().atInfo().log("[GrabFromFar] ¡Valores aplicados exitosamente!");
        this.getLogger().atInfo().log("[GrabFromFar] Nuevos valores:");
        this.getLogger().atInfo().log("[GrabFromFar]   Horizontal: " + currentH + " -> " + newH);
        this.getLogger().atInfo().log("[GrabFromFar]   Vertical: " + currentV + " -> " + newV);
        this.getLogger().atInfo().log("[GrabFromFar]   Límite: " + currentLimit + " -> " + newLimit);
    }

    /**
     * Carga la configuración desde config.txt en el directorio de datos del plugin
     */
    private void loadConfig() {
        try {
            Path configPath = this.getDataDirectory().resolve("config.txt");

            if (Files.exists(configPath)) {
                // Lines are trimmed, lines starting with # and blank lines are skipped, and the
                // rest are split on "=". For "verticalRadius = 12" the parts are "verticalRadius "
                // and " 12", giving key verticalRadius and value 12; "a=b=c" yields three parts
                // and is skipped.
                List<String> lines = Files.readAllLines(configPath);
                for (String line : lines) {
                    line = line.trim();
                    if (line.startsWith("#") || line.isEmpty()) continue;

                    String[] parts = line.split("=");
                    if (parts.length != 2) continue;

                    String key = parts[0].trim();
                    // A non-integer value throws NumberFormatException into the outer catch, which
                    // stops reading the remaining lines but keeps values already assigned.
                    int value = Integer.parseInt(parts[1].trim());

                    // Unknown keys are ignored, and a key repeated later in the file overrides the
                    // earlier value.
                    switch (key) {
                        case "horizontalRadius" -> horizontalRadius = value;
                        case "verticalRadius" -> verticalRadius = value;
                        case "chestLimit" -> chestLimit = value;
                    }
                }
                this.getLogger().atInfo().log("[GrabFromFar] Configuración cargada desde config.txt");
            } else {
                // The new file is not read back, since its values already equal the field
                // initializers.
                saveDefaultConfig(configPath);
            }
        } catch (Exception e) {
            this.getLogger().atWarning().log("[GrabFromFar] Error cargando config: " + e.getMessage());
        }
    }

    /**
     * Guarda la configuración por defecto en config.txt
     */
    private void saveDefaultConfig(Path configPath) {
        try {
            // Creates the data directory if needed; any failure here or while writing is logged
            // without the exception's message, and the in-memory defaults stay in use.
            Files.createDirectories(configPath.getParent());
            String defaultConfig =
                "# Grab From Far - Configuración\n" +
                "# Por Autor Ejemplo\n" +
                "#\n" +
                "# Radio de búsqueda de cofres al craftear\n" +
                "# Valores por defecto del juego: horizontal=7, vertical=3, limit=100\n" +
                "# ¡Este mod salta la validación, puedes poner valores más altos!\n" +
                "\n" +
                "horizontalRadius=16\n" +
                "verticalRadius=8\n" +
                "chestLimit=200\n";

            Files.writeString(configPath, defaultConfig);
            this.getLogger().atInfo().log("[GrabFromFar] Archivo config.txt creado");
        } catch (Exception e) {
            this.getLogger().atWarning().log("[GrabFromFar] No se pudo crear config.txt");
        }
    }
}
