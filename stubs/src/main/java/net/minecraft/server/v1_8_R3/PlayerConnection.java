// Stand-in for the Minecraft 1.8 server's player connection: shows each packet as the player would see it.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PlayerConnection
{
  private final Player player;

  public PlayerConnection(Player player)
  {
    this.player = player;
  }

  public void sendPacket(Packet packet)
  {
    player.show(packet.toString());
  }
}
