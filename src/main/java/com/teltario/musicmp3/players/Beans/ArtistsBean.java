/*
 * Holds one mutable artist name, read and replaced through getArtist and setArtist.
 */
package com.teltario.musicmp3.players.Beans;

public class ArtistsBean {
    private String name;

    public ArtistsBean(String name) {
        this.name = name;
    }

    public String getArtist() {
        return name;
    }

    public void setArtist(String name) {
        this.name = name;
    }
}
