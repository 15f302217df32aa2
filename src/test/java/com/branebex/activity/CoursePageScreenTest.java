/*
 * Robolectric tests of CoursePageScreen against the stub server. One checks the header, the list
 * contents and which cards show for a course with no question bank. The other checks that tapping
 * a file first asks for storage permission, and only enqueues a download once permission is
 * granted. The open helper builds the screen from the two extras the list screens pass.
 */
package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;
import com.branebex.utility.APIS;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class CoursePageScreenTest {

    static CoursePageScreen open(String course_code, String course_title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePageScreen.class)
                .putExtra("course_code", course_code)
                .putExtra("course_title", course_title);
        // setup runs create, start and resume, so the screen's requests are already sent when it
        // returns.
        return Robolectric.buildActivity(CoursePageScreen.class, intent).setup().get();
    }

    @Test
    public void fillsTheCardsAndHidesAnEmptySection() throws Exception {
        CoursePageScreen page = open("CS3401", "Algorithms");
        RecyclerView previous = page.findViewById(R.id.recyclerView_prev);
        RecyclerView studyMaterial = page.findViewById(R.id.recyclerView_study_mat);
        TestSupport.waitFor(() -> previous.getAdapter().getItemCount() > 0);

        assertEquals("CS3401", ((TextView) page.findViewById(R.id.textView_course_code)).getText().toString());
        assertEquals("Algorithms", ((TextView) page.findViewById(R.id.textView_course_title)).getText().toString());
        assertEquals("Nov/Dec 2023", ((TextView) TestSupport.row(previous, 0).findViewById(R.id.textView_dispText)).getText().toString());
        assertEquals(1, studyMaterial.getAdapter().getItemCount());
        // CS3401 has no question bank on the server.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardView_Prev).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cardView_QuestionBank).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardView_StudyMaterial).getVisibility());

        page.back_onClick(null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileTapDownloadsThePdfOnceStorageIsAllowed() throws Exception {
        CoursePageScreen page = open("CS3301", "Data Structures");
        RecyclerView questionBank = page.findViewById(R.id.recyclerView_qtn_bank);
        TestSupport.waitFor(() -> questionBank.getAdapter().getItemCount() > 0);
        // The shadow records enqueued requests, so their count and fields can be read back without
        // a real download.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));

        // Without the permission the tap asks for it and downloads nothing.
        TestSupport.click(questionBank, 0, R.id.relativeLayout_fileCard);
        // The shadow activity keeps the last requestPermissions call, and the tap is expected to
        // include storage write in it.
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(0, downloads.getRequestCount());

        // Granting on the application's shadow makes later permission checks pass, so a second tap
        // on the same row goes on to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.click(questionBank, 0, R.id.relativeLayout_fileCard);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // Compared with a fresh APIS's normalServerURL rather than a fixed host, so the check
        // holds for whichever server the run uses.
        assertEquals(new APIS().normalServerURL + "pdf/CS3301_QB.pdf", request.getUri().toString());
        assertEquals("CS3301 Data Structures question bank", request.getTitle().toString());
        assertEquals("file:///mnt/sdcard/download/CS3301_QB.pdf", request.getDestination().toString());
    }
}
