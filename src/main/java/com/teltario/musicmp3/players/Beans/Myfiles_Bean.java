/*
 * Serializable record of a file-list entry: a name, a path and a duration kept as a string, plus a
 * flag that marks whether the entry is a folder.
 */
package com.teltario.musicmp3.players.Beans;

import java.io.Serializable;

public class Myfiles_Bean implements Serializable {

    private String folderName;
    private String folderPath;
    private String folderDuration;
    /**
     * Defaults to false because neither constructor sets it, so folder entries need an explicit
     * setFolder(true) call.
     */
    private boolean isFolder;

    public Myfiles_Bean() {

    }

    public Myfiles_Bean(String folderName, String folderPath, String folderDuration) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.folderDuration = folderDuration;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFolderDuration(String folderduration) {
        this.folderDuration = folderduration;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderDuration() {
        return folderDuration;
    }

    @Override
    public String toString() {
        // Joins the three labelled values directly, with no separator between a value and the next
        // label.
        return "FolderName: " + folderName + "FolderPath: " + folderPath + "FolderDuration: " + folderDuration;
    }
}
