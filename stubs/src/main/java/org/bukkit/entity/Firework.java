// Stand-in for Bukkit's Firework: shows where it goes off, with its effects and power.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework
{
  private final Location location;
  private FireworkMeta meta = new FireworkMeta();

  public Firework(Location location)
  {
    this.location = location;
  }

  public FireworkMeta getFireworkMeta()
  {
    return meta;
  }

  public void setFireworkMeta(FireworkMeta meta)
  {
    this.meta = meta;
    Bukkit.getServer().out.println("firework at " + location + ": " + meta);
  }
}
