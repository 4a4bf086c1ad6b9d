// Stand-in for the action pool of the TV UI's libGDX fork (old pre-0.9.6 scene2d): reuses finished
// actions, resetting each one it hands out.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;

public abstract class ActionPool<T extends Action> {
	private final ArrayList<T> free;
	private final int max;

	public ActionPool(int initialCapacity, int max) {
		free = new ArrayList<T>(initialCapacity);
		this.max = max;
	}

	protected abstract T newObject();

	public T obtain() {
		T action = free.isEmpty() ? newObject() : free.remove(free.size() - 1);
		action.reset();
		return action;
	}

	public void free(T action) {
		if (free.size() < max && !free.contains(action)) free.add(action);
	}
}
