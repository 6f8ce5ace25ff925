/*
 * Keeps a keyed list of Section objects plus an optional Modulous, and can be written to and read
 * from a Parcel. Lookups find a default section through Section's shared default key or match a
 * section by its website URL path.
 */
package com.ralnedor.android.api.v1_1.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnedor.android.api.list.KeyableList;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

import java.util.Collections;
import java.util.Iterator;

public class Sections extends KeyableList<Section> implements Parcelable, HasModulous {
	private static final long serialVersionUID = 1L;

	public Sections() {
	}

	/**
	 * Reads the list first and then the Modulous, in the order writeToParcel writes them.
	 */
	public Sections(Parcel in) {
		in.readList(this, Sections.class.getClassLoader());
		this.modulous = in.readParcelable(Modulous.class.getClassLoader());
	}

    public Sections(Section sec) {
    	this();
        add(sec);
    }

    public Sections(Section... secs) {
    	this();
        Collections.addAll(this, secs);
    }

    @Override
	public Section getDefault() {
		// Prefers the section stored under Section's shared default key and falls back to the base
		// list's default when that lookup gives null.
		Section section = getStrict(Section.getDefaultKey());
		
		if (section != null)
			return section;
		
		return super.getDefault();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this);
		dest.writeParcelable(this.modulous, flags);
	}

	public static final Creator<Sections> CREATOR = new Creator<Sections>() {
		public Sections createFromParcel(Parcel source) {
			return new Sections(source);
		}

		public Sections[] newArray(int size) {
			return new Sections[size];
		}
	};

	private Modulous modulous;

	/**
	 * Returns the first section, in list order, whose website URL path appears inside the given
	 * path, so "/news" matches "/news/world/story". An empty given path returns the default,
	 * sections without a path are skipped, and no match returns null.
	 */
	public Section getSectionFromWebsiteUrl(String websiteUrl){
		String pathOfPassedInSection = Uri.parse(websiteUrl).getPath(); 
		if(TextUtils.isEmpty(pathOfPassedInSection)){
			return getDefault();
		}
		for (Section s : this) {
			
			if(s.getWebsiteUrl() != null){
				String path = Uri.parse(s.getWebsiteUrl()).getPath();
				
				if (TextUtils.isEmpty(path))
					continue;

				if(pathOfPassedInSection.contains(path)){
                    return s;
				}
			}
		}
		return null;
	}
	
	/**
	 * Removes at most one section, the first for which isHPLive is true, then stops.
	 */
	public void filterOutHPLiveSection() {
	    Iterator<Section> it = iterator();
        while (it.hasNext()) {
	        Section section = it.next();
	        if (section.isHPLive()) {
	            it.remove();
	            break;
	        }
	    }
	}

    @Override
    public Modulous getModulous() {
        return modulous;
    }

    @Override
    public void setModulous(Modulous modulous) {
        this.modulous = modulous;
    }

    @Override
    public String getModulousUrl() {
        return null;
    }
}
