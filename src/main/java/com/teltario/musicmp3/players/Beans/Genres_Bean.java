/*
 * Pairs a genre name with its numeric id; both are set once in the constructor and only read
 * afterwards.
 */
package com.teltario.musicmp3.players.Beans;

public class Genres_Bean {

    private String genereName;
    private long genreId;

    public Genres_Bean(String genereName, long genreId) {
        this.genereName = genereName;
        this.genreId = genreId;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getGenereName() {
        return genereName;
    }

}
