package com.teltario.musicmp3.players.Beans;

/**
 * One album entry: the album name, plus the song's album id stored in albumArt.
 */
public class Albums_Bean {
    private String albumName;
    private long albumArt;

    public Albums_Bean(String albumName, long albumArt) {
        this.albumArt = albumArt;
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAlbumArt() {
        return albumArt;
    }
}
