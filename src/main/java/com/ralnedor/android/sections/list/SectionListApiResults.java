/*
 * Holds the section list payload: the edition it belongs to, and the sections the response wraps.
 */
package com.ralnedor.android.sections.list;

import com.ralnedor.android.edition.EditionInfo;

import java.io.Serializable;
import java.util.List;

public final class SectionListApiResults implements Serializable {

  public EditionInfo edition_info;

  List<Section> sections;

}
