package com.ralnedor.android.sections.list;

import android.text.TextUtils;

import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.edition.EditionInfo;

import java.io.Serializable;
import java.util.List;

public final class SectionListApiResponse extends ApiResponse<Section> implements Serializable {

  public SectionListApiResults results;

  public SectionListApiResponse() {
    super();
  }

  public SectionListApiResponse(final List<Section> sectionList) {
    results = new SectionListApiResults();
    results.sections = sectionList;
  }

  /**
   * Are the results of the API empty?
   *
   * @return True if it is.
   */
  @Override
  public final boolean isEmpty() {
    // A response with no edition or an edition without an id counts as empty, even when it has
    // sections.
    return results == null ||
            results.sections == null ||
            results.sections.isEmpty() ||
            results.edition_info == null ||
            TextUtils.isEmpty(results.edition_info.getId());
  }

  /**
   * Get the results pertaining to this response instance.
   *
   * @return The results.
   */
  @Override
  public final List<Section> getResults() {
    // Returns null, not an empty list, when no results are attached.
    return results == null ? null : results.sections;
  }

  public final EditionInfo getEditionInfo() {
    return results == null ? null : results.edition_info;
  }

}
