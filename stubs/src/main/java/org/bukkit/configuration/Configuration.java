// Stand-in for the Bukkit API: a plug-in's config.yml with its defaults, read and written with SnakeYAML.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration extends ConfigurationSection {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public Configuration(Map<String, Object> values) {
        super(values);
    }

    /**
     * The options are kept on the configuration itself.
     */
    public Configuration options() {
        return this;
    }

    public Configuration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /**
     * Falls back to the default of that path.
     */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    /**
     * An empty configuration when the file is missing or empty.
     */
    public static Configuration load(File file) {
        if (!file.exists()) return new Configuration(new LinkedHashMap<>());
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> values = new Yaml().load(reader);
            return new Configuration(values != null ? values : new LinkedHashMap<>());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * With copyDefaults, the defaults of missing paths are written too.
     */
    public void save(File file) {
        if (copyDefaults) {
            defaults.forEach((path, value) -> {
                if (super.get(path) == null) set(path, value);
            });
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
