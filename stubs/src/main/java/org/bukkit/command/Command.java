// Stand-in for Bukkit's plug-in command: the server registers it under its name and plugin.yml aliases.
package org.bukkit.command;

import java.util.List;

public class Command {
    private CommandExecutor executor;
    private List<String> aliases;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
