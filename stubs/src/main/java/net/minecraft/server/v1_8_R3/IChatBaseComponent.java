// Stand-in for the Minecraft 1.8 server's chat component: the text of a JSON chat message, parsed with Gson.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonParser;

public class IChatBaseComponent
{
  private final String text;

  private IChatBaseComponent(String text)
  {
    this.text = text;
  }

  public String toString()
  {
    return text;
  }

  public static class ChatSerializer
  {
    /** Reads {"text": "..."}; malformed JSON throws. */
    public static IChatBaseComponent a(String json)
    {
      return new IChatBaseComponent(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
    }
  }
}
