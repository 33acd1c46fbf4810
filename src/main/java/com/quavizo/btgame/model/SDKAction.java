package com.quavizo.btgame.model;

/**
 * What a game's SDK asks the app to do when it starts it (the "json" extra): an action name,
 * the user to log in with, and the action's parameters.
 */
public class SDKAction {

    private String action;
    private String username;
    private String token;
    private Params params;

    public String getAction() {
        return action;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String gameid;
        private String game_type;

        public String getGameid() {
            return gameid;
        }

        public String getGame_type() {
            return game_type;
        }
    }
}
