// Stand-in for Bukkit's Configuration: a tree of values read by dotted path.
package org.bukkit.configuration;

public interface Configuration {

	public Object get(String path);
}
