// Stand-in for Bukkit's CommandSender: the console or a player, who sees the messages sent to it.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender
{
  private final String name;
  private boolean op;

  public CommandSender(String name, boolean op)
  {
    this.name = name;
    this.op = op;
  }

  public String getName()
  {
    return name;
  }

  public boolean isOp()
  {
    return op;
  }

  public void setOp(boolean op)
  {
    this.op = op;
  }

  /** An operator has every permission; anyone else those that plugin.yml declares with default: true. */
  public boolean hasPermission(String permission)
  {
    return op || Bukkit.getServer().isDefaultPermission(permission);
  }

  public void sendMessage(String message)
  {
    Bukkit.getServer().out.println(name + ": " + message);
  }
}
