/*
 * Robolectric tests of NotesScreen. Picking a semester in the spinner loads its courses from the
 * stub server into a list with one item decoration. A course tap opens CoursePageScreen with that
 * course's extras, position 0 empties the list, and a later semester reuses the same Volley queue.
 * The offline test checks that a selection without a network only shows a toast, with no loading
 * dialog.
 */
package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesScreenTest {

    @Test
    public void semesterListsItsCoursesAndCourseTapOpensCoursePage() throws Exception {
        NotesScreen notes = Robolectric.buildActivity(NotesScreen.class).setup().get();
        Spinner semester = notes.findViewById(R.id.spinner_Semester);
        RecyclerView courses = notes.findViewById(R.id.recyclerView_filtered_courses);
        // Exactly one item decoration is expected on the list once the screen is set up.
        assertEquals(1, courses.getItemDecorationCount());

        // setSelection with animate false fires the selection listener on a later looper pass,
        // which waitFor runs.
        semester.setSelection(4, false);
        TestSupport.waitFor(() -> courses.getAdapter().getItemCount() > 0);
        // Semester 4 of CSE on the server: CS3401 and CS3492.
        assertEquals(2, courses.getAdapter().getItemCount());
        View first = TestSupport.row(courses, 0);
        assertEquals("CS3401", ((TextView) first.findViewById(R.id.textView_course_code)).getText().toString());
        assertEquals("Algorithms", ((TextView) first.findViewById(R.id.textView_course_title)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.textView_Initial)).getText().toString());

        TestSupport.click(courses, 0, R.id.relativeLayout_contents);
        Intent coursePage = shadowOf(notes).getNextStartedActivity();
        assertEquals(CoursePageScreen.class.getName(), coursePage.getComponent().getClassName());
        assertEquals("CS3401", coursePage.getStringExtra("course_code"));
        assertEquals("Algorithms", coursePage.getStringExtra("course_title"));

        // Position 0 is expected to clear the list; the test waits until the adapter is empty.
        semester.setSelection(0, false);
        TestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 0);

        // Another semester's request goes on the same queue.
        Set<Thread> queue = TestSupport.volleyThreads();
        semester.setSelection(3, false);
        // Semester 3 has three courses on the stub server.
        TestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 3);
        assertTrue(queue.containsAll(TestSupport.volleyThreads()));

        notes.back_onClick(null);
        assertTrue(notes.isFinishing());
    }

    @Test
    public void offlineSemesterOnlyShowsToast() throws Exception {
        NotesScreen notes = Robolectric.buildActivity(NotesScreen.class).setup().get();
        // The network goes off after setup, so only the spinner's selection handling sees it as
        // down.
        TestSupport.setNetwork(false);

        ((Spinner) notes.findViewById(R.id.spinner_Semester)).setSelection(3, false);

        // The selection handler runs on a later looper pass, so the test waits for the toast
        // rather than checking at once.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // No shown dialog means the loading dialog was never opened in the offline case.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(notes.isFinishing());
    }
}
