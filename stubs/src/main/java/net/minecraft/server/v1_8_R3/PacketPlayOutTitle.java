// Stand-in for the Minecraft 1.8 server's title packet: a title or subtitle with its fade-in, stay and fade-out.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle
  implements Packet
{
  public enum EnumTitleAction { TITLE, SUBTITLE }

  private final EnumTitleAction action;
  private final IChatBaseComponent component;
  private final int fadeIn;
  private final int stay;
  private final int fadeOut;

  public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component, int fadeIn, int stay, int fadeOut)
  {
    this.action = action;
    this.component = component;
    this.fadeIn = fadeIn;
    this.stay = stay;
    this.fadeOut = fadeOut;
  }

  public String toString()
  {
    return action.name().toLowerCase() + ": " + component + " (" + fadeIn + " " + stay + " " + fadeOut + ")";
  }
}
