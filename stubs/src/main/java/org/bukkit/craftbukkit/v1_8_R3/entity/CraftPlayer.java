// Stand-in for CraftBukkit's player class: its handle leads to the connection that takes packets.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer
  extends Player
{
  private final EntityPlayer handle = new EntityPlayer(this);

  public CraftPlayer(String name, Location location, boolean playedBefore)
  {
    super(name, location, playedBefore);
  }

  public EntityPlayer getHandle()
  {
    return handle;
  }
}
