/*
 * Keeps one shared index counter, created eagerly when the class loads.
 */
package com.teltario.musicmp3.players.Utils;

public class SingleInstance {

    private static SingleInstance ourInstance = new SingleInstance();
    private int indexCount=0;

    public static SingleInstance getInstance() {
        return ourInstance;
    }

    private SingleInstance() {
    }

    public int getIndexCount() {
        // Floors the counter at 1 and stores it: after setIndexCount(0) or setIndexCount(-5), the
        // read returns 1 and the field keeps 1.
        if (this.indexCount<=0){
            this.indexCount=1;
        }
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }
}
