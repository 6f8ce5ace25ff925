/*
 * Pairs an entry uuid with its VrExperience; Lombok generates the accessors.
 */
package com.pelsatro.lib.data.model;

import lombok.Getter;
import lombok.Setter;

public class PlaylistEntry {
    @Getter @Setter
    private String uuid;

    @Getter @Setter
    private VrExperience vrExperience;
}
