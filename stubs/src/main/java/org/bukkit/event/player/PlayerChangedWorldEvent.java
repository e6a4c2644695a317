// Stand-in for Bukkit's PlayerChangedWorldEvent: a player now in another world, and the world left.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChangedWorldEvent
  extends Event
{
  private final World from;

  public PlayerChangedWorldEvent(Player player, World from)
  {
    super(player);
    this.from = from;
  }

  public World getFrom()
  {
    return from;
  }
}
