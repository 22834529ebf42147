/*
 * Holds only the item's videoId; Gson ignores any other contentDetails keys in the JSON.
 */
package com.pelralix.services.api.dto.tubestar;

import java.io.Serializable;

public class VideoContentDetails implements Serializable {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
