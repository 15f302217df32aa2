package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

    static void ask(ResultsScreen screen, String regno) {
        ((EditText) screen.findViewById(R.id.editText_regno)).setText(regno);
        screen.findViewById(R.id.button_getResults).performClick();
    }

    @Test
    public void registerNumberListsGradesAndResultCodesWithLegends() throws Exception {
        ResultsScreen screen = Robolectric.buildActivity(ResultsScreen.class).setup().get();
        RecyclerView results = screen.findViewById(R.id.recyclerView_results);

        ask(screen, "810021104001");
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(3, results.getAdapter().getItemCount());

        View graded = TestSupport.row(results, 0);
        assertEquals("CS3301", ((TextView) graded.findViewById(R.id.textView_cc)).getText().toString());
        assertEquals("A+", ((TextView) graded.findViewById(R.id.textView_grade)).getText().toString());
        assertEquals(View.GONE, graded.findViewById(R.id.imageView_help).getVisibility());

        View codeOnly = TestSupport.row(results, 2);
        assertEquals("RA", ((TextView) codeOnly.findViewById(R.id.textView_grade)).getText().toString());
        View help = codeOnly.findViewById(R.id.imageView_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        Dialog legends = ShadowDialog.getLatestDialog();
        assertTrue(legends.isShowing());
        assertTrue(((TextView) legends.findViewById(R.id.textView_dialogText)).getText().toString().contains("RA"));

        screen.back_onClick(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyRegisterNumberOnlyToastsAndUnknownOneListsNothing() throws Exception {
        ResultsScreen screen = Robolectric.buildActivity(ResultsScreen.class).setup().get();
        RecyclerView results = screen.findViewById(R.id.recyclerView_results);

        ask(screen, "");
        assertEquals("Enter your register number", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        ask(screen, "810021104999");
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertEquals(0, results.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }
}
