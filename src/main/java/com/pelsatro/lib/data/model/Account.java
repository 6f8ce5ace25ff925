/*
 * Holds one user account as Gson reads and writes it, each field bound to a JSON key by
 * @SerializedName and @Expose, so a Gson built with the expose-only filter keeps all thirteen
 * fields. Timestamps stay as the raw JSON strings, with no parsing. The class is Serializable with
 * a fixed serialVersionUID, so accounts can also pass through Java serialization.
 */
package com.pelsatro.lib.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Account implements Serializable {
	/**
	 * Kept at 1L; changing it, or changing a field's type, stops accounts serialized earlier from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("uuid")
	private String uuid;

	@Expose
	@SerializedName("timeCreated")
	private String timeCreated;

	@Expose
	@SerializedName("timeModified")
	private String timeModified;

	@Expose
	@SerializedName("userUuid")
	private String userUuid;

	@Expose
	@SerializedName("firstName")
	private String firstName;

	@Expose
	@SerializedName("lastName")
	private String lastName;

	@Expose
	@SerializedName("userName")
	private String userName;

	@Expose
	@SerializedName("emailAddress")
	private String emailAddress;

	@Expose
	@SerializedName("profileUrl")
	private String profileUrl;

	/**
	 * The four flags are primitives, so a key missing from the JSON leaves them false.
	 */
	@Expose
	@SerializedName("pelsatroShowAds")
	private boolean pelsatroShowAds;

	@Expose
	@SerializedName("userShowAds")
	private boolean userShowAds;

	@Expose
	@SerializedName("approved")
	private boolean approved;

	@Expose
	@SerializedName("active")
	private boolean active;

	/**
	 * Gson creates the object through this constructor and then fills the fields by reflection.
	 */
	public Account()
	{

	}

	/**
	 * Sets every field in declaration order with the four booleans last; most neighbouring
	 * arguments share a type, so positions must match exactly.
	 */
	public Account(String uuid, String timeCreated, String timeModified, String userUuid, String firstName, String lastName,
				   String userName, String emailAddress, String profileUrl, boolean pelsatroShowAds, boolean userShowAds, boolean approved, boolean active)
	{
		this.uuid = uuid;
		this.timeCreated = timeCreated;
		this.timeModified = timeModified;
		this.userUuid = userUuid;
		this.firstName = firstName;
		this.lastName = lastName;
		this.userName = userName;
		this.emailAddress = emailAddress;
		this.profileUrl = profileUrl;
		this.pelsatroShowAds = pelsatroShowAds;
		this.userShowAds = userShowAds;
		this.approved = approved;
		this.active = active;
	}

	// Accessors

	public boolean getActive()
	{
		return active;
	}

	public boolean getApproved()
	{
		return approved;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public boolean getPelsatroShowAds()
	{
		return pelsatroShowAds;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getProfileUrl()
	{
		return profileUrl;
	}

	/**
	 * Returns null when no URL is set instead of throwing; otherwise returns the URL without
	 * leading or trailing whitespace.
	 */
	public String getProfileUrlTrimmed() {

		return profileUrl == null ? null : profileUrl.trim();
	}

	public String getTimeCreated()
	{
		return timeCreated;
	}

	public String getTimeModified()
	{
		return timeModified;
	}

	public String getUserName()
	{
		return userName;
	}

	public boolean getUserShowAds()
	{
		return userShowAds;
	}

	public String getUserUuid()
	{
		return userUuid;
	}

	public String getUuid()
	{
		return uuid;
	}

	/**
	 * True only when the trimmed URL is non-null and non-empty, e.g. "  " trims to "" and gives
	 * false.
	 */
	public boolean hasProfileUrl() {

		return ! TextUtils.isEmpty(getProfileUrlTrimmed());
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setApproved(boolean approved)
	{
		this.approved = approved;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public void setPelsatroShowAds(boolean pelsatroShowAds)
	{
		this.pelsatroShowAds = pelsatroShowAds;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setProfileUrl(String profileUrl)
	{
		this.profileUrl = profileUrl;
	}

	public void setTimeCreated(String timeCreated)
	{
		this.timeCreated = timeCreated;
	}

	public void setTimeModified(String timeModified)
	{
		this.timeModified = timeModified;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setUserShowAds(boolean userShowAds)
	{
		this.userShowAds = userShowAds;
	}

	public void setUserUuid(String userUuid)
	{
		this.userUuid = userUuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

}
