// Stand-in for Bukkit's YAML configuration: dotted paths over nested sections, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
  private Map<String, Object> root = new LinkedHashMap<String, Object>();

  public static FileConfiguration load(File file)
  {
    FileConfiguration config = new FileConfiguration();
    if (file.exists())
    {
      try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
      {
        Map<String, Object> read = new Yaml().load(in);
        if (read != null) {
          config.root = read;
        }
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
    }
    return config;
  }

  public void save(File file)
  {
    file.getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
    {
      new Yaml(options).dump(root, out);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private Object get(String path)
  {
    Object value = root;
    for (String key : path.split("\\.")) {
      if (!(value instanceof Map)) {
        return null;
      }
      value = ((Map<?, ?>) value).get(key);
    }
    return value;
  }

  /** A null value removes the path; a value below one that is not a section replaces it with a section. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value)
  {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++)
    {
      Object next = section.get(keys[i]);
      if (!(next instanceof Map))
      {
        if (value == null) {
          return;
        }
        next = new LinkedHashMap<String, Object>();
        section.put(keys[i], next);
      }
      section = (Map<String, Object>) next;
    }
    if (value == null) {
      section.remove(keys[keys.length - 1]);
    } else {
      section.put(keys[keys.length - 1], value);
    }
  }

  public boolean contains(String path)
  {
    return get(path) != null;
  }

  public String getString(String path)
  {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path)
  {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public double getDouble(String path)
  {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  public Options options()
  {
    return new Options();
  }

  /** There are no defaults to copy: the plugin ships no config.yml. */
  public static class Options
  {
    /**
     * Ignores its argument and changes nothing, whereas Bukkit's copyDefaults stores the flag so
     * that defaults are copied into the configuration. options() here also builds a new Options on
     * every call.
     */
    public Options copyDefaults(boolean copy)
    {
      return this;
    }
  }
}
