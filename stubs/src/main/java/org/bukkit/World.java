// Stand-in for Bukkit's World: a named world that fireworks can be spawned in.
package org.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World
{
  private final String name;

  public World(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public Firework spawnEntity(Location location, EntityType type)
  {
    return new Firework(location);
  }
}
