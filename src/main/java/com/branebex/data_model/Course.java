/*
 * Immutable holder: the three strings are set once in the constructor and exposed only through
 * getters, so instances can be shared by lists and adapters without changing under them.
 */
package com.branebex.data_model;

/**
 * One course row of a semester. CoursesAdapter shows all three fields and hands course_code and
 * course_title to CoursePageScreen.
 */
public class Course {

    private String course_code;
    private String course_title;
    private String initial;

    /**
     * No null or empty checks; whatever the parser passes in is kept as given.
     */
    public Course(String course_code, String course_title, String initial) {
        this.course_code = course_code;
        this.course_title = course_title;
        this.initial = initial;
    }

    public String getCourse_code() {
        return course_code;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getInitial() {
        return initial;
    }
}
