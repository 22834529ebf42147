/*
 * A single thumbnail reduced to its image URL; any other keys of that thumbnail are ignored.
 */
package com.pelralix.services.api.dto.tubestar;

import java.io.Serializable;

public class VideoThumbnailMedium implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
