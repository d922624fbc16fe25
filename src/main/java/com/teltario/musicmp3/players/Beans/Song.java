/*
 * Holds one audio track's fields as a plain data object. A Song is filled either by the
 * ten-argument constructor or by the no-argument constructor plus setters. Parcelling goes through
 * writeToParcel, and reading goes through CREATOR and the Parcel constructor, so the write order
 * and the read order must stay paired.
 */
package com.teltario.musicmp3.players.Beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio track as read from the media store. Parcelable so a list of songs can ride in an
 * intent (widget rows), and stored with Gson in the saved playlists.
 */
public class Song implements Parcelable {

    /**
     * Media store id, which MusicService also stores as the last played song id each time a song
     * starts.
     */
    private long id;
    private String title;
    private String artist;
    private String album;
    private String generes;
    // duration in milliseconds
    private long length;
    private String dateAdded;
    // file path of the track
    private String data;
    private long albumId;
    // file size in bytes
    private long size;

    /**
     * Leaves every long at zero and every string null until the setters fill them.
     */
    public Song() {
    }

    public Song(long id, String title, String artist, String album, String generes, long length,
                String dateAdded, String data, long albumId, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.generes = generes;
        this.length = length;
        this.dateAdded = dateAdded;
        this.data = data;
        this.albumId = albumId;
        this.size = size;
    }

    /**
     * Reads back a long, four strings, a long, two strings and two longs; taking one out of turn
     * would shift every later field, such as title landing in artist.
     */
    protected Song(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        generes = in.readString();
        length = in.readLong();
        dateAdded = in.readString();
        data = in.readString();
        albumId = in.readLong();
        size = in.readLong();
    }

    /**
     * Android finds this public static final field named CREATOR to rebuild songs and song arrays
     * from a parcel.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            // The array starts full of nulls; the parcel reader fills it.
            return new Song[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Song(Parcel) reads them back.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(generes);
        dest.writeLong(length);
        dest.writeString(dateAdded);
        dest.writeString(data);
        dest.writeLong(albumId);
        dest.writeLong(size);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGeneres() {
        return generes;
    }

    public void setGeneres(String generes) {
        this.generes = generes;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
