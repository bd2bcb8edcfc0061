package com.ralleto.qhd.bean;

import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.List;

/**
 * The chat server's reply to a file upload: how many files it took of how many sent, and the URLs of
 * the stored files by kind.
 */
public class UploadFileResult extends Result {

    private int total;
    private int success;
    private Data data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<String> images;
        private List<String> audios;
        private List<String> videos;
        private List<String> others;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getAudios() {
            return audios;
        }

        public void setAudios(List<String> audios) {
            this.audios = audios;
        }

        public List<String> getVideos() {
            return videos;
        }

        public void setVideos(List<String> videos) {
            this.videos = videos;
        }

        public List<String> getOthers() {
            return others;
        }

        public void setOthers(List<String> others) {
            this.others = others;
        }
    }
}
