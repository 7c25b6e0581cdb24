// Stand-in for Bukkit's ShapedRecipe.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(ItemStack result) { this.result = result.clone(); }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() { return result.clone(); }

    /** Whether a 3x3 crafting grid, rows top to bottom, holds this shape from its top left corner. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < shape.length ? shape[i / 3] : "";
            char key = i % 3 < row.length() ? row.charAt(i % 3) : ' ';
            if (ingredients.getOrDefault(key, Material.AIR) != grid[i])
                return false;
        }
        return true;
    }
}
