package com.teltario.musicmp3.players.Beans;

/**
 * One album entry: the album name, plus the song's album id.
 */
public class Albums_Bean {
    private String albumName;
    private long albumId;

    public Albums_Bean(String albumName, long albumId) {
        this.albumId = albumId;
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAlbumId() {
        return albumId;
    }
}
