package com.ralleto.qhd.bean;

import java.io.Serializable;

/**
 * One note of the cloud notes: a file under filesDir/note with its title and content lines.
 */
public class Note implements Serializable {

    private String title;
    private String content;
    private String time;
    private int noteType;
    private String filePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    /** The file the note is stored in. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The kind of note, shown on its card: a document (type 2) or a sticky note. */
    public String getThumbDesc() {
        return noteType == 2 ? "文档" : "便签";
    }
}
