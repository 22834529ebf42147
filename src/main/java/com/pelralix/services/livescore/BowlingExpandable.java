/*
 * Wraps a titled list of bowling scores as one expandable group; being Serializable lets a list of
 * these groups travel inside a fragment's argument Bundle.
 */
package com.pelralix.services.livescore;

import com.pelralix.services.api.dto.BowlingScore;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.List;

public class BowlingExpandable extends ExpandableGroup<BowlingScore> implements Serializable {
    public BowlingExpandable(String title, List<BowlingScore> items) {
        super(title, items);
    }
}
