package com.quavizo.btgame.model.bean;

/**
 * A genre tab. Server genres have type 0 and genre_type 1 or 2 (which box they go in); the app adds its own
 * tabs (hot, newest, discount...) with a type of 1 to 4 and a negative id.
 */
public class GameGenreBean {
    private String id;
    private String name;
    private String order;
    private int genre_type;
    private int type;

    public GameGenreBean() {
    }

    public GameGenreBean(int type) {
        this.type = type;
    }

    public GameGenreBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getGenre_type() {
        return genre_type;
    }

    public int getType() {
        return type;
    }
}
