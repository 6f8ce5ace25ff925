/*
 * Channel record that Gson fills from its JSON keys, with isActive kept as a string and
 * vrexperiences as a list of title list elements; Lombok generates the accessors.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Channel {
	@Expose
	@SerializedName("isActive")
	@Getter @Setter
	private String isActive;

	@Expose
	@SerializedName("name")
	@Getter @Setter
	private String name;

	@Expose
	@SerializedName("user_uuid")
	@Getter @Setter
	private String user_uuid;

	@Expose
	@SerializedName("uuid")
	@Getter @Setter
	private String uuid;

	@Expose
	@SerializedName("vrexperiences")
	@Getter @Setter
	private List<VrExperienceTitleListElement> vrexperiences;
	
}
