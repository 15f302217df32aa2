/*
 * Immutable holder for one feed post's seven strings, set once in the constructor and read through
 * getters only.
 */
package com.branebex.data_model;

/**
 * One home feed post. intent tells PostsAdapter which screen a tap opens; course_code and
 * course_title go to CoursePageScreen, id to WebPostScreen.
 */
public class Post {

    private String id;
    private String title;
    private String type;
    private String image_url;
    private String intent;
    private String course_code;
    private String course_title;

    /**
     * The arguments follow the field order. All seven are Strings, including id, so swapping two
     * of them at a call site would still compile and only show up as wrong data.
     */
    public Post(String id, String title, String type, String image_url, String intent, String course_code, String course_title) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.image_url = image_url;
        this.intent = intent;
        this.course_code = course_code;
        this.course_title = course_title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIntent() {
        return intent;
    }

    public String getCourse_code() {
        return course_code;
    }

    public String getCourse_title() {
        return course_title;
    }
}
