/*
 * Carries five tracking strings for a section (channel, page name, vertical map, page type and
 * subtype), which Section stores and writes into its own Parcel data. Plain getters and setters
 * with no checks fill and read them.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionOmniture implements Parcelable {

	private String channel;
	private String pageName;
    private String verticalMap;
	private String pageType;
	private String pageSubType;

	public String getVerticalMap() {
		return this.verticalMap;
	}

	public void setVerticalMap(String verticalMap) {
		this.verticalMap = verticalMap;
	}

	public SectionOmniture(){}

	/**
	 * Reads the strings in the order writeToParcel writes them; changing one side without the
	 * other shifts every later field.
	 */
	public SectionOmniture(Parcel in) {
		channel = in.readString();
		pageName = in.readString();
        verticalMap = in.readString();
		pageType = in.readString();
		pageSubType = in.readString();
	}

	public String getPageType(){
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	
	public String getPageSubType(){
		return pageSubType;
	}

	public void setPageSubType(String pageSubType) {
		this.pageSubType = pageSubType;
	}

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPageName() {
        return this.pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.channel);
		dest.writeString(this.pageName);
        dest.writeString(this.verticalMap);
		dest.writeString(this.pageType);
		dest.writeString(this.pageSubType);
	}

    /**
     * Section's readParcelable uses this CREATOR to rebuild the object from the five written
     * strings.
     */
    public static final Creator<SectionOmniture> CREATOR = new Creator<SectionOmniture>() {
        public SectionOmniture createFromParcel(Parcel in) {
            return new SectionOmniture(in);
        }

        public SectionOmniture[] newArray(int size) {
            return new SectionOmniture[size];
        }
    };
}
