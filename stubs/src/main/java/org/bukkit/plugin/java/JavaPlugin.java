// Stand-in for Bukkit's JavaPlugin: the plugin's base class, with its config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class JavaPlugin
{
  private File configFile;
  private FileConfiguration config;

  /** Called by the server once it has made the plugin, before onEnable. */
  public void init(File dataFolder)
  {
    configFile = new File(dataFolder, "config.yml");
  }

  public void onEnable()
  {
  }

  public void onDisable()
  {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    return false;
  }

  public CraftServer getServer()
  {
    return Bukkit.getServer();
  }

  public FileConfiguration getConfig()
  {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig()
  {
    config = FileConfiguration.load(configFile);
  }

  public void saveConfig()
  {
    getConfig().save(configFile);
  }
}
