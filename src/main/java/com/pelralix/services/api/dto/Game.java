package com.pelralix.services.api.dto;

import com.pelralix.services.api.Configuration;

import java.util.ArrayList;

/**
 * A game of the games dialog: res names its drawable, url is its page on the backend.
 */
public class Game {

    public String res;
    public String url;

    public Game(String res, String url) {
        this.res = res;
        this.url = url;
    }

    /**
     * Builds a new list on every call, in the order shown. The pages are served under the backend's
     * base URL.
     */
    public static ArrayList<Game> getGames() {
        String baseUrl = Configuration.BASE_PROD_URL.getValue() + "games/";
        ArrayList<Game> games = new ArrayList<>();
        games.add(new Game("game_2048", baseUrl + "2048"));
        games.add(new Game("game_snake", baseUrl + "snake"));
        games.add(new Game("game_tictactoe", baseUrl + "tictactoe"));
        return games;
    }
}
