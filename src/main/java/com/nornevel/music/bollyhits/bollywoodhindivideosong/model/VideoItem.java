/*
 * Holds one video's strings, filled either from API JSON or from database rows and read by the
 * detail screen and the lists. Several aliases lead to each field, so a value written by one path
 * is read back by another. For example, the database's playid column goes in through setVideoId
 * and comes out through getPlayId for the YouTube thumbnail URL. The last write through any alias
 * wins.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.model;

/**
 * One video of the catalogue. The parsers and the database helpers fill it under different names,
 * so each value has one field that every name of it reads and writes.
 */
public class VideoItem {

    /**
     * All fields start null; views keeps the count as text, which ActivityVideoDetails turns into
     * a number with Integer.parseInt.
     */
    private String id, catId, categoryName, videoUrl, videoId, title, duration, description, image, type, views;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCategoryId(String catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPlayId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoTitle(String title) {
        this.title = title;
    }

    /**
     * getTime returns the duration, not a timestamp; the databases store it in their time column.
     */
    public String getTime() {
        return duration;
    }

    public String getVideoDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideoDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public String getVideoThumbnail() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * setVideoThumbnail and setVideoThumbnailB both fill image, which getImage and
     * getVideoThumbnail read back.
     */
    public void setVideoThumbnail(String image) {
        this.image = image;
    }

    public void setVideoThumbnailB(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getVideoType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoType(String type) {
        this.type = type;
    }

    public String getViews() {
        return views;
    }

    /**
     * getRate reads the view count, because the database column rate stores it.
     */
    public String getRate() {
        return views;
    }

    public String getTotalViews() {
        return views;
    }

    public void setTotalViews(String views) {
        this.views = views;
    }
}
