package com.quavizo.btgame.model.bean;

/**
 * A home ad / announcement: opens a game (gameid, game_type), a news page (newsid) or a web page (url).
 */
public class IndexAdBean {
    private String id;
    private String title;
    private String pic;
    private String gameid;
    private String game_type;
    private String newsid;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getUrl() {
        return url;
    }
}
