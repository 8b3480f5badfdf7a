// Stand-in for the Bukkit API: a command from plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
