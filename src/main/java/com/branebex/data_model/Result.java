/*
 * Immutable holder for one result row, built from the reply's cc, grade and res keys.
 */
package com.branebex.data_model;

/**
 * One result row. grade is "" when the row has only the result code res.
 */
public class Result {

    private String course_code;
    private String grade;
    private String res;

    /**
     * Stored exactly as given; no field is checked or trimmed.
     */
    public Result(String course_code, String grade, String res) {
        this.course_code = course_code;
        this.grade = grade;
        this.res = res;
    }

    public String getCourse_code() {
        return course_code;
    }

    public String getGrade() {
        return grade;
    }

    public String getRes() {
        return res;
    }
}
