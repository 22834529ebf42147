/*
 * The title and thumbnails of an entry; thumbnails is one nested object, read through
 * getThumbnails, and is null when the JSON has none.
 */
package com.pelralix.services.api.dto.tubestar;

import java.io.Serializable;

public class VideoSnippet implements Serializable {

    private String title;
    private VideoThumbnail thumbnails;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoThumbnail getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(VideoThumbnail thumbnails) {
        this.thumbnails = thumbnails;
    }
}
