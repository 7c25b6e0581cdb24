// Stand-in for Bukkit's EntityChangeBlockEvent: cancelled, the block is left as it is.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Carries no new material, unlike Bukkit's, which has getTo.
 */
public class EntityChangeBlockEvent {
    private final Entity entity;
    private final Block block;
    private boolean cancelled;

    public EntityChangeBlockEvent(Entity entity, Block block) {
        this.entity = entity;
        this.block = block;
    }

    public Entity getEntity() { return entity; }

    public EntityType getEntityType() { return entity.getType(); }

    public Block getBlock() { return block; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
