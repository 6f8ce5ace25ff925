/*
 * Category record that Gson fills from the keys isActive, name and uuid; its fields are public,
 * with no accessors.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleListCategory {

	@Expose
	@SerializedName("isActive")
	public Boolean isActive;

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("uuid")
	public String uuid;
}
