/*
 * Wraps a titled list of fielding scores as one expandable group; being Serializable lets a list
 * of these groups travel inside a fragment's argument Bundle.
 */
package com.pelralix.services.livescore;

import com.pelralix.services.api.dto.FieldingScore;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.List;

public class FieldingExpandable extends ExpandableGroup<FieldingScore> implements Serializable {
    public FieldingExpandable(String title, List<FieldingScore> items) {
        super(title, items);
    }
}
