// Stand-in for Bukkit's EntityType: the one kind of entity the plugin spawns.
package org.bukkit.entity;

public enum EntityType
{
  FIREWORK
}
