package com.pelralix.services.api.dto.models;

/**
 * A joke of the joke screen: its text and its audio, either an http URL or the number of a
 * built-in clip.
 */
public class Joke {

    private String id;
    private String jokeText;
    private String jokeUrl;

    public Joke(String id, String jokeText, String jokeUrl) {
        this.id = id;
        this.jokeText = jokeText;
        this.jokeUrl = jokeUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJokeText() {
        return jokeText;
    }

    public void setJokeText(String jokeText) {
        this.jokeText = jokeText;
    }

    public String getJokeUrl() {
        return jokeUrl;
    }

    public void setJokeUrl(String jokeUrl) {
        this.jokeUrl = jokeUrl;
    }
}
