/*
 * Carries one news item: an id, a title and body, a link with its description and picture, a
 * notify flag and an optional animated GIF string. Every getter and setter writes a debug line
 * under the tag "NewsUpdate" naming the accessor before it reads or writes its field, so reading a
 * whole item adds one log entry per field.
 */
package com.peltera.watchface.chromeleather.data;

import android.util.Log;

public class NewsUpdate {
    private int id;
    private String title;
    private String body;
    private String link;
    private String linkDescription;
    private String linkPicture;
    private boolean notify;
    private String animatedGif;

    /**
     * Leaves every field at its Java default: id 0, notify false and all strings null.
     */
    public NewsUpdate(){}

    /**
     * animatedGif is not set here and stays null; the eight-argument constructor or setAnimatedGif
     * supply one.
     */
    public NewsUpdate(int id, String title, String body, String link, String linkDescription, String linkPicture, boolean notify) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.link = link;
        this.linkDescription = linkDescription;
        this.linkPicture = linkPicture;
        this.notify = notify;
    }

    public NewsUpdate(int id, String title, String body, String link, String linkDescription, String linkPicture, boolean notify, String animatedGif) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.link = link;
        this.linkDescription = linkDescription;
        this.linkPicture = linkPicture;
        this.notify = notify;
        this.animatedGif = animatedGif;
    }

    /**
     * Log.d ties each accessor to the Android logging API, and every call adds a log entry even
     * when only the value is needed.
     */
    public int getId() {
        Log.d("NewsUpdate", "getId()");
        return id;
    }

    public void setId(int id) {
        Log.d("NewsUpdate", "setId()");
        this.id = id;
    }

    public String getTitle() {
        Log.d("NewsUpdate", "getTitle()");
        return title;
    }

    public void setTitle(String title) {
        Log.d("NewsUpdate", "setTitle()");
        this.title = title;
    }

    public String getBody() {
        Log.d("NewsUpdate", "getBody()");
        return body;
    }

    public void setBody(String body) {
        Log.d("NewsUpdate", "setBody()");
        this.body = body;
    }

    public String getLink() {
        Log.d("NewsUpdate", "getLink()");
        return link;
    }

    public void setLink(String link) {
        Log.d("NewsUpdate", "setLink()");
        this.link = link;
    }

    public String getLinkDescription() {
        Log.d("NewsUpdate", "getLinkDescription()");
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        Log.d("NewsUpdate", "setLinkDescription()");
        this.linkDescription = linkDescription;
    }

    public String getLinkPicture() {
        Log.d("NewsUpdate", "getLinkPicture()");
        return linkPicture;
    }

    public void setLinkPicture(String linkPicture) {
        Log.d("NewsUpdate", "setLinkPicture()");
        this.linkPicture = linkPicture;
    }

    public boolean isNotify() {
        Log.d("NewsUpdate", "isNotify()");
        return notify;
    }

    public void setNotify(boolean notify) {
        Log.d("NewsUpdate", "setNotify()");
        this.notify = notify;
    }

    public String getAnimatedGif() {
        Log.d("NewsUpdate", "getAnimatedGif()");
        return animatedGif;
    }

    public void setAnimatedGif(String animatedGif) {
        Log.d("NewsUpdate", "setAnimatedGif()");
        this.animatedGif = animatedGif;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unlike the accessors it writes no log lines. String fields
        // are wrapped in single quotes except animatedGif, which prints bare, and null fields
        // print as null. Example: id 3, title Hi and no GIF give NewsUpdate{id=3, title='Hi', ...,
        // animatedGif=null}.
        return "NewsUpdate{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", link='" + link + '\'' +
                ", linkDescription='" + linkDescription + '\'' +
                ", linkPicture='" + linkPicture + '\'' +
                ", notify=" + notify +
                ", animatedGif=" + animatedGif +
                '}';
    }
}
