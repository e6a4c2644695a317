// Stand-in for the BarAPI plugin: shows a player the boss bar's text.
package me.confuser.barapi;

import org.bukkit.entity.Player;

public class BarAPI
{
  public static void setMessage(Player player, String message)
  {
    player.show("boss bar: " + message);
  }
}
