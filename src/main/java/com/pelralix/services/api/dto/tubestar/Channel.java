/*
 * Describes a video channel by display name, a list of ids and a short resource key, and supplies
 * a fixed built-in set of channels through getChannels. The constructor and setPlayListIds store
 * the given list reference itself, not a copy, so later changes to that list show up through
 * getPlayListIds.
 */
package com.pelralix.services.api.dto.tubestar;

import java.util.ArrayList;

public class Channel{
    private String channelName;
    private ArrayList<String> playListIds;
    private String resName;

    /**
     * Keeps each argument as passed; a null list is accepted and getPlayListIds then returns null.
     */
    public Channel(String channelName, ArrayList<String> playListIds, String resName) {
        this.channelName = channelName;
        this.playListIds = playListIds;
        this.resName = resName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<String> getPlayListIds() {
        return playListIds;
    }

    public void setPlayListIds(ArrayList<String> playListIds) {
        this.playListIds = playListIds;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * Returns a new list of seven channels on each call, in fixed order. The playListIds variable
     * is reassigned to a fresh one-element list before every entry, so each channel owns its own
     * id list; reusing one list would make every channel share and see the same ids.
     */
    public static ArrayList<Channel> getChannels(){
        ArrayList<Channel> channels = new ArrayList<>();
        ArrayList<String> playListIds;

        playListIds = new ArrayList<>();
        playListIds.add("UCq-Fj5jknLsUf-MWSy4_brA");
        channels.add(new Channel("T-Series", playListIds, "tseries"));

        playListIds = new ArrayList<>();
        playListIds.add("UCFFbwnve3yF62-tVXkTyHqg");
        channels.add(new Channel("Zee Music", playListIds, "zeemusic"));

        playListIds = new ArrayList<>();
        playListIds.add("UCppHT7SZKKvar4Oc9J4oljQ");
        channels.add(new Channel("Zee TV", playListIds, "zeetv"));

        playListIds = new ArrayList<>();
        playListIds.add("UC56gTxNs4f9xZ7Pa2i5xNzg");
        channels.add(new Channel("Sony Music", playListIds, "sonymusic"));

        playListIds = new ArrayList<>();
        playListIds.add("UCOhHO2ICt0ti9KAh-QHvttQ");
        channels.add(new Channel("Technical Guruji", playListIds, "technicalguruji"));

        playListIds = new ArrayList<>();
        playListIds.add("UCBqFKDipsnzvJdt6UT0lMIg");
        channels.add(new Channel("Sandeep Maheshwari", playListIds, "sandeepm"));

        playListIds = new ArrayList<>();
        playListIds.add("UCqwUrj10mAEsqezcItqvwEw");
        channels.add(new Channel("BB Ki Vines", playListIds, "bbvines"));

        return channels;
    }
}
