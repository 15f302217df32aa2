package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;
import com.branebex.fragment.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTitleFeedAndDrawer() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        TextView title = home.findViewById(R.id.textView_activity_title);
        assertEquals("BraneBex", title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        NavigationView navigationView = home.findViewById(R.id.navigationView);
        assertTrue(navigationView.getMenu().getItem(0).isChecked());

        RecyclerView posts = home.findViewById(R.id.recyclerView_posts);
        TestSupport.waitFor(() -> posts.getAdapter().getItemCount() > 0);
        assertEquals(4, posts.getAdapter().getItemCount());

        DrawerLayout drawerLayout = home.findViewById(R.id.drawerLayout);
        home.nav_onClick(null);
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    static void settle(DrawerLayout drawerLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
