/*
 * Pairs a uuid with an access token, read from the JSON keys uuid and access_token; Lombok
 * generates the getters and setters.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class AuthorizedUser {
	@Expose
	@SerializedName("uuid")
	@Getter @Setter
	String uuid;
	
	@Expose
	@SerializedName("access_token")
	@Getter @Setter
	String accessToken;

	public AuthorizedUser(String uuid, String accessToken)
	{
		this.uuid = uuid;
		this.accessToken = accessToken;
	}
}
