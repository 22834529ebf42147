package com.pelralix.services.api.dto.models;

import java.util.ArrayList;

/**
 * The cached jokes held in the "jokeJson" preference.
 */
public class JokeResponse {

    private ArrayList<Joke> jokes;

    public ArrayList<Joke> getJokes() {
        return jokes;
    }

    public void setJokes(ArrayList<Joke> jokes) {
        this.jokes = jokes;
    }
}
