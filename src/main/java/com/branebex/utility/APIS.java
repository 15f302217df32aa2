/*
 * Builds server endpoint URLs by appending script names to a base URL taken from the
 * branebex.server system property, or the default when it is unset.
 */
package com.branebex.utility;

public class APIS {

    public static String serverURL = System.getProperty("branebex.server", "https://server.example/Projects/BraneBex/");
    public static String homeContents = serverURL + "HomeContentsRequest.php";
    public static String results = serverURL + "ResultsRequest.php";
    public static String webPost = serverURL + "WebPostContentsRequest.php";
    public static String courses = serverURL + "CoursesRequest.php";
    public static String coursePage = serverURL + "CoursePageRequest.php";

    /**
     * An instance field, so it reads the property again each time an APIS object is created. The
     * static fields above read it only once.
     */
    public String normalServerURL = System.getProperty("branebex.server", "https://server.example/Projects/BraneBex/");
}
