// Stand-in for Bukkit's FireworkEffect: a firework's shape and colours, made with its builder.
package org.bukkit;

public class FireworkEffect
{
  public enum Type { BALL, BALL_LARGE, BURST, CREEPER, STAR }

  private final Builder made;

  private FireworkEffect(Builder made)
  {
    this.made = made;
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public String toString()
  {
    return made.type + " " + made.color + " fading to " + made.fade + (made.flicker ? " flicker" : "") + (made.trail ? " trail" : "");
  }

  public static class Builder
  {
    private boolean flicker;
    private boolean trail;
    private Color color;
    private Color fade;
    private Type type;

    public Builder flicker(boolean flicker)
    {
      this.flicker = flicker;
      return this;
    }

    public Builder trail(boolean trail)
    {
      this.trail = trail;
      return this;
    }

    /**
     * Each call replaces the colour, so only the last one is kept, where Bukkit's builder collects
     * every colour given.
     */
    public Builder withColor(Color color)
    {
      this.color = color;
      return this;
    }

    public Builder withFade(Color fade)
    {
      this.fade = fade;
      return this;
    }

    public Builder with(Type type)
    {
      this.type = type;
      return this;
    }

    public FireworkEffect build()
    {
      return new FireworkEffect(this);
    }
  }
}
