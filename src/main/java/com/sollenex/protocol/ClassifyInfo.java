/*
 * Serializable bean for one classification entry, holding a name, album image, album name, song
 * path, an int size and a sort letter, with plain getters and setters.
 */
package com.sollenex.protocol;

import java.io.Serializable;

public class ClassifyInfo implements Serializable {


    /**
     * Every String field except album_name starts as an empty string, and size starts at 0.
     * album_name is left null until setAlbum_name runs, so readers of it must handle null.
     */
    public ClassifyInfo(){
        this.clssify_name="";
        this.album_img="";
        this.song_path="";
        this.size=0;
        this.sortFirstLetter="";
    }
    private String clssify_name;
    private String album_img;
    private String album_name;   //专辑名

    private String song_path;
    private int size;
    private String sortFirstLetter;

    public String getClssify_name() {
        return clssify_name;
    }

    public void setClssify_name(String clssify_name) {
        this.clssify_name = clssify_name;
    }

    public String getAlbum_img() {
        return album_img;
    }

    public void setAlbum_img(String album_img) {
        this.album_img = album_img;
    }

    public String getSong_path() {
        return song_path;
    }

    public void setSong_path(String song_path) {
        this.song_path = song_path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSortFirstLetter() {
        return sortFirstLetter;
    }

    public void setSortFirstLetter(String sortFirstLetter) {
        this.sortFirstLetter = sortFirstLetter;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }
}
