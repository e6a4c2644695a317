// Stand-in for Bukkit's PlayerDropItemEvent: an item dropped.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDropItemEvent
  extends Event
{
  public PlayerDropItemEvent(Player player)
  {
    super(player);
  }
}
