/*
 * Wraps a titled list of batting scores as one expandable group; being Serializable lets a list of
 * these groups travel inside a fragment's argument Bundle.
 */
package com.pelralix.services.livescore;

import com.pelralix.services.api.dto.BattingScore;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.List;

public class BattingExpandable extends ExpandableGroup<BattingScore> implements Serializable {
    public BattingExpandable(String title, List<BattingScore> items) {
        super(title, items);
    }
}
