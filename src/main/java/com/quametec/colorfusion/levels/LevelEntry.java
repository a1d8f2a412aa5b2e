/*
 * Base for a named level whose load, save and remove are left to subclasses, which report results
 * through a LevelCallback.
 */
package com.quametec.colorfusion.levels;

public abstract class LevelEntry {
	public Long created;
	public LevelCallback callback;
	
	public String name, data;
	protected boolean loaded;
	
	public LevelEntry(String name) {
		this.name = name; 
		loaded=false;
	}

	public abstract void load(LevelCallback callback);
	public abstract void save(LevelCallback callback);
	public abstract void remove(LevelCallback callback);
}
