/*
 * Holds one streaming radio entry (display name, icon resource name, stream address, language and
 * a usage counter) and supplies a fixed built-in catalogue of stations through the static
 * getRadioStations factory. Instances are plain mutable beans with no validation, so any field can
 * be null and usages can hold any int. Because the class is Serializable and its state is only
 * Strings and an int, a station or a list of them can be passed through Java serialization.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioStation implements Serializable {

    /**
     * Name shown for the station; every built-in entry sets it.
     */
    private String fm_name;
    /**
     * Name of the icon resource, kept as a plain string key; nothing here checks that such a
     * resource exists.
     */
    private String icon_name;
    /**
     * Address the player opens, stored exactly as given with no parsing or scheme check.
     */
    private String streaming_url;
    /**
     * No built-in entry sets this, so getLanguage returns null for all of them.
     */
    private String language;
    /**
     * Usage counter; it starts at 0 as the int default, and nothing in this class increments it.
     */
    private int usages;


    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFm_name() {
        return fm_name;
    }

    public void setFm_name(String fm_name) {
        this.fm_name = fm_name;
    }

    public String getStreaming_url() {
        return streaming_url;
    }

    public void setStreaming_url(String streaming_url) {
        this.streaming_url = streaming_url;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }


    /**
     * Builds a new list on every call with ten stations in fixed order, so callers may sort or
     * edit the result without affecting later calls. The one local variable is reassigned to a
     * fresh RadioStation before each entry, so every element is a distinct object and a change to
     * one entry does not affect the others.
     */
    public static ArrayList<RadioStation> getRadioStations() {
        ArrayList<RadioStation> radioStations = new ArrayList<>();
        RadioStation radioStation = new RadioStation();
        radioStation.setFm_name("Red FM 93.5 Delhi");
        radioStation.setIcon_name("ic_red_fm_93_5");
        radioStation.setStreaming_url("http://prclive1.listenon.in:8808/;stream.mp3");
        // Sets usages to 0, the same value the field already holds after construction.
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("92.7 BIG FM Delhi");
        radioStation.setIcon_name("ic_92_7_big_fm");
        radioStation.setStreaming_url("http://sc-bb.1.fm:8017/");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Radio City");
        radioStation.setIcon_name("ic_91_1_fm");
        radioStation.setStreaming_url("http://54.251.110.128:8000/live");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("BBC Hindi");
        radioStation.setIcon_name("ic_bbc_hindi");
        radioStation.setStreaming_url("http://bbcmedia.ic.llnwd.net/stream/bbcmedia_asianet_mf_q?s=1511900489&e=1511914889&r=159290&h=27dcaa20987190f048b3e0a2efddbdee?retry=1");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Spice FM 98.8");
        radioStation.setIcon_name("ic_spice_radio");
        radioStation.setStreaming_url("http://philae.shoutca.st:8212/stream");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Aakashvani 106.5 FM");
        radioStation.setIcon_name("ic_askashvani");
        radioStation.setStreaming_url("http://media.guardian.co.tt:8000/aakashvaniradio");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Gaana Club Mirchi");
        radioStation.setIcon_name("ic_club_mirchi");
        radioStation.setStreaming_url("https://clubmirchihdlive-lh.akamaihd.net/i/ClubMirchiHDLive_1_1@336269/master.m3u8");
        // This entry has no setUsages call, but its usages still reads 0 from the field default,
        // like the others.
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Gaana Pehla Nasha");
        radioStation.setIcon_name("ic_pehla_nasha");
        radioStation.setStreaming_url("https://pehlanashahdlive-lh.akamaihd.net/i/PehlaNashaHDLive_1_1@335229/master.m3u8");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("Hungama Best of Ghazals");
        radioStation.setIcon_name("ic_hungama_best_of_ghazals");
        radioStation.setStreaming_url("http://103.16.47.70:9666/;stream.nsv");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        radioStation = new RadioStation();
        radioStation.setFm_name("NDTV India");
        radioStation.setIcon_name("ic_ndtv_india");
        radioStation.setStreaming_url("http://stream1.ndtv.com:8080/on-ndtvindia");
        radioStation.setUsages(0);
        radioStations.add(radioStation);

        return radioStations;
    }

    public int getUsages() {
        return usages;
    }

    /**
     * Accepts any value, including negatives; no bounds are enforced.
     */
    public void setUsages(int usages) {
        this.usages = usages;
    }
}
