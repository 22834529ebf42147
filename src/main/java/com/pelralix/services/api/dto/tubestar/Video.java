/*
 * Serializable together with VideoSnippet and VideoContentDetails, so an entry serializes whole;
 * snippet and contentDetails are null when the response omits them.
 */
package com.pelralix.services.api.dto.tubestar;

import java.io.Serializable;

/**
 * A playlist or a playlist item: id is the playlist's id, contentDetails.videoId the item's video.
 */
public class Video implements Serializable {

    private String id;
    /**
     * The title and thumbnails sit one level down, under snippet, as they do in the JSON.
     */
    private VideoSnippet snippet;
    private VideoContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VideoSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(VideoSnippet snippet) {
        this.snippet = snippet;
    }

    public VideoContentDetails getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }
}
