/*
 * Serializable holder for the editions list nested in an API response.
 */
package com.ralnedor.android.edition.list;

import com.ralnedor.android.edition.EditionInfo;

import java.io.Serializable;
import java.util.List;

public final class EditionListResult implements Serializable {

    List<EditionInfo> editions;
}
