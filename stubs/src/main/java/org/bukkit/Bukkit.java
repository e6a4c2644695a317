// Stand-in for Bukkit's static entry point: hands out the running stand-in server.
package org.bukkit;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
  private static CraftServer server;

  public static void setServer(CraftServer running)
  {
    server = running;
  }

  public static CraftServer getServer()
  {
    return server;
  }

  public static BukkitScheduler getScheduler()
  {
    return server.getScheduler();
  }

  public static String getServerName()
  {
    return server.getServerName();
  }
}
