/*
 * Category read from JSON or built from an id and a name. It also turns a category list into a
 * list of ids and compares categories by name and quantity.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryModel {
	public static String SERIES_ASSET_TYPE = "SERIES";
	public static String EXTERNAL_SERIES_ASSET_TYPE = "EXTERNAL_SERIES";
	public static String FILM_ASSET_TYPE = "FILM";
	public static String EXTERNAL_FILM_ASSET_TYPE = "EXTERNAL_VIDEO";
	
	public String assetType;
	public int id;
	public String name;
	public int quantity;
	
	public CategoryModel(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Each key is optional, and a missing one leaves the field at its default. A JSONException
	 * stops parsing at that point, so the fields after it keep their defaults.
	 */
	public CategoryModel(JSONObject json) {
		try {
			if (json.has("id")) {
				id = json.getInt("id");
			}
			if (json.has("name")) {
				name = json.getString("name");
			}
			if (json.has("quantity")) {
				quantity = json.getInt("quantity");
			}
			if (json.has("assetType")) {
				assetType = json.getString("assetType");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A category without a name is never equal to anything, not even to itself.
	 */
	private boolean isValid() {
		return name != null;
	}
	
	/**
	 * Keeps the input order and any duplicates, so categories with ids 3, 3 and 7 give [3, 3, 7].
	 */
	public static List<Integer> toCategoryIds(List<CategoryModel> categryList) {
		List<Integer> ids = new ArrayList<>(categryList.size());
		for (CategoryModel category : categryList) {
			ids.add(category.id);
		}
		return ids;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof CategoryModel) {
			CategoryModel other = (CategoryModel)o;
			return isValid() && other.isValid() && name.equals(other.name) && quantity == other.quantity;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Built from the same name and quantity that equals uses, so equal categories always share
		// a hash.
		return 31 * (name == null ? 0 : name.hashCode()) + quantity;
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("VODCategory[");
		buffer.append(id).append(',');
		buffer.append(name).append(',');
		buffer.append(quantity).append("]");
		return buffer.toString();
	}
}
