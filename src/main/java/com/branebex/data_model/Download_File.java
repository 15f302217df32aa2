/*
 * Holds one downloadable file for FilesAdapter: disp_text labels the card, and a click queues a
 * DownloadManager download titled down_text from APIS.normalServerURL plus url, saved to the
 * download folder as fn with .pdf appended.
 */
package com.branebex.data_model;

public class Download_File {

    private String disp_text;
    private String down_text;
    private String fn;
    /**
     * Appended to the server base URL, never used alone.
     */
    private String url;

    public Download_File(String disp_text, String down_text, String fn, String url) {
        this.disp_text = disp_text;
        this.down_text = down_text;
        this.fn = fn;
        this.url = url;
    }

    public String getDisp_text() {
        return disp_text;
    }

    public void setDisp_text(String disp_text) {
        this.disp_text = disp_text;
    }

    public String getDown_text() {
        return down_text;
    }

    public void setDown_text(String down_text) {
        this.down_text = down_text;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
