/*
 * The list of entries under the JSON key "items"; unlike the Video it holds, it is not
 * Serializable.
 */
package com.pelralix.services.api.dto.tubestar;

import java.util.ArrayList;

public class VideoListResponse {

    private ArrayList<Video> items;

    public ArrayList<Video> getItems() {
        return items;
    }

    public void setItems(ArrayList<Video> items) {
        this.items = items;
    }
}
