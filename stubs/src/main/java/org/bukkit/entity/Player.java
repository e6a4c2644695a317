// Stand-in for Bukkit's Player: a player on the stand-in server, who shows what he sees.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender
{
  private final boolean playedBefore;
  private final PlayerInventory inventory = new PlayerInventory(this);
  private Location location;

  public Player(String name, Location location, boolean playedBefore)
  {
    super(name, false);
    this.location = location;
    this.playedBefore = playedBefore;
  }

  public Location getLocation()
  {
    return location;
  }

  public World getWorld()
  {
    return location.getWorld();
  }

  /** The player walks there, as the server moves him; teleport is the plugin's move. */
  public void moveTo(Location location)
  {
    this.location = location;
  }

  public boolean teleport(Location location)
  {
    this.location = location;
    show("teleported to " + location);
    return true;
  }

  public String getDisplayName()
  {
    return getName();
  }

  public PlayerInventory getInventory()
  {
    return inventory;
  }

  public boolean addPotionEffect(PotionEffect effect)
  {
    return addPotionEffect(effect, false);
  }

  public boolean addPotionEffect(PotionEffect effect, boolean force)
  {
    show("potion effect " + effect + (force ? " (forced)" : ""));
    return true;
  }

  public boolean hasPlayedBefore()
  {
    return playedBefore;
  }

  /** Prints one thing this player sees. */
  public void show(String what)
  {
    Bukkit.getServer().out.println(getName() + " " + what);
  }
}
