/*
 * Holds one user comment as Gson reads it, each field bound to its JSON key: the comment text, a
 * user uuid and profile URL, and an active flag. Timestamps are kept as the raw JSON strings, with
 * no parsing.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserComment
{
	/**
	 * Primitive, so it reads false when the key is absent.
	 */
	@Expose
	@SerializedName("active")
	private boolean active;

	@Expose
	@SerializedName("commentText")
	private String commentText;

	@Expose
	@SerializedName("profileUrl")
	private String profileUrl;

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
	@SerializedName("uuid")
	private String uuid;

	@Expose
	@SerializedName("vrExpr")
	private String vrExpr;


	/**
	 * Named getActive rather than isActive, so bean tools that look for isActive will not find it.
	 */
	public boolean getActive()
	{
		return active;
	}

	/**
	 * Null when the JSON has no commentText key.
	 */
	public String getCommentText()
	{
		return commentText;
	}

	public String getProfileUrl()
	{
		return profileUrl;
	}

	public String getTimeCreated()
	{
		return timeCreated;
	}

	public String getTimeModified()
	{
		return timeModified;
	}

	public String getUserUuid()
	{
		return userUuid;
	}

	public String getUuid()
	{
		return uuid;
	}

	public String getVrExpr()
	{
		return vrExpr;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setCommentText(String commentText)
	{
		this.commentText = commentText;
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

	public void setUserUuid(String userUuid)
	{
		this.userUuid = userUuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public void setVrExpr(String vrExpr)
	{
		this.vrExpr = vrExpr;
	}
}
