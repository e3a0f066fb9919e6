// Stand-in of the Bukkit API (not the real one): the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.StandInServer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in with its folder plugins/<name> and the config.yml in it.
 */
public abstract class JavaPlugin {

    private final File dataFolder = StandInServer.current.pluginFolder;
    private ConfigurationSection config;

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** Reads config.yml from the plug-in's folder the first time. */
    public ConfigurationSection getConfig() {
        if(config == null) {
            try(Reader reader = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
                config = new ConfigurationSection(new Yaml().load(reader));
            } catch(IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Copies the plug-in's own config.yml into its folder when none is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if(file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
