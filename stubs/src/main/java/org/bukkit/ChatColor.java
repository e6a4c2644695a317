// Stand-in for Bukkit's ChatColor: the two colours the plugin names and the & to § translation.
package org.bukkit;

public enum ChatColor
{
  GREEN('a'), RED('c');

  private final char code;

  ChatColor(char code)
  {
    this.code = code;
  }

  public String toString()
  {
    return "§" + code;
  }

  public static String translateAlternateColorCodes(char altColorChar, String text)
  {
    char[] c = text.toCharArray();
    for (int i = 0; i < c.length - 1; i++) {
      if (c[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0)
      {
        c[i] = '§';
        c[i + 1] = Character.toLowerCase(c[i + 1]);
      }
    }
    return new String(c);
  }
}
