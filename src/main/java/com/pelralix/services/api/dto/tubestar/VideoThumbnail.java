/*
 * Maps a thumbnail object with medium, default and standard entries, each parsed into a
 * VideoThumbnailMedium; an entry missing from the input leaves its field null.
 */
package com.pelralix.services.api.dto.tubestar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoThumbnail implements Serializable {

    private VideoThumbnailMedium medium;
    /**
     * Since default is a Java keyword, the field is named defaultUrl and Gson reads and writes it
     * under the JSON key default.
     */
    @SerializedName("default")
    private VideoThumbnailMedium defaultUrl;
    private VideoThumbnailMedium standard;

    public VideoThumbnailMedium getMedium() {
        return medium;
    }

    public void setMedium(VideoThumbnailMedium medium) {
        this.medium = medium;
    }

    public VideoThumbnailMedium getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(VideoThumbnailMedium defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public VideoThumbnailMedium getStandard() {
        return standard;
    }

    public void setStandard(VideoThumbnailMedium standard) {
        this.standard = standard;
    }
}
