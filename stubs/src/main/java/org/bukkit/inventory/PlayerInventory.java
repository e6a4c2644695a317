// Stand-in for Bukkit's PlayerInventory: the items a player holds.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory
{
  private final Player owner;
  private final List<String> items = new ArrayList<String>();

  public PlayerInventory(Player owner)
  {
    this.owner = owner;
  }

  public void add(String item)
  {
    items.add(item);
  }

  /**
   * Unlike Bukkit's, this clear also prints the removed items.
   */
  public void clear()
  {
    owner.show("inventory cleared of " + items);
    items.clear();
  }
}
