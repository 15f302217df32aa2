/*
 * Robolectric tests of the Home screen against the stub server. They cover the drawer and its back
 * handling, the post feed and its images, offline handling and retry, pull-to-refresh, recreation,
 * post taps and drawer items. Feed tests wait through loadedPosts until the adapter has rows,
 * because the posts arrive from Volley on the paused main looper. Several tests compare the live
 * Volley threads before and after an action, to tell whether a request reused a queue or a stopped
 * queue's threads ended.
 */
package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;
import com.branebex.fragment.HomeFragment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTitleFragmentAndDrawer() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        assertEquals("BraneBex", ((TextView) home.findViewById(R.id.textView_activity_title)).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        NavigationView navigationView = home.findViewById(R.id.navigationView);
        // The first menu item being checked means Home starts on its home entry.
        assertTrue(navigationView.getMenu().getItem(0).isChecked());

        DrawerLayout drawerLayout = home.findViewById(R.id.drawerLayout);
        home.nav_onClick(null);
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of finishing the activity, which the
        // isFinishing check confirms.
        home.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void feedListsOpenablePostsWithImagesAndSavesServer() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView posts = loadedPosts(home);

        // Five posts on the server; the one whose intent is "event" is dropped.
        assertEquals(4, posts.getAdapter().getItemCount());
        View first = TestSupport.row(posts, 0);
        assertEquals("Results", ((TextView) first.findViewById(R.id.textView_post_type)).getText().toString());
        assertEquals("Semester results are out", ((TextView) first.findViewById(R.id.textView_title)).getText().toString());
        ImageView image = first.findViewById(R.id.imageView);
        // The image loads asynchronously, so the test waits for a bitmap to appear rather than
        // checking at once.
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Row 3 is the fourth and last kept post; row() scrolls to it first in case it is off
        // screen.
        assertEquals("Exam time table", ((TextView) TestSupport.row(posts, 3).findViewById(R.id.textView_title)).getText().toString());

        // Loading the feed also stores a server value in shared preferences; this checks both the
        // key and the stored value.
        assertEquals("https://results.example/", home.getSharedPreferences("anna_univ_app", Context.MODE_PRIVATE).getString("anna_univ_server", null));
    }

    @Test
    public void offlineShowsPanelAndSnackbarAndTapOnPanelRetries() throws Exception {
        // The network is off before setup, so the first load finds no connection.
        TestSupport.setNetwork(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // idle lets posted UI work, such as showing the snackbar, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        View offline = home.findViewById(R.id.relativeLayout_offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // The snackbar's text view is looked up by the design library's id, since the Snackbar
        // adds it into the activity's view tree.
        TextView snackbar = home.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No internet connection", snackbar.getText().toString());

        TestSupport.setNetwork(true);
        // Tapping the offline panel retries; with the network back, the panel hides and the four
        // posts load.
        offline.performClick();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(4, loadedPosts(home).getAdapter().getItemCount());
    }

    @Test
    public void swipeToRefreshLoadsThePostsOnOneQueueAndEmptiesAnEmptyFeed() throws Exception {
        TestSupport.setNetwork(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The network was off at start and is on before the swipe, so the refresh alone has to
        // load the feed.
        TestSupport.setNetwork(true);

        SwipeRefreshLayout swipeRefreshLayout = home.findViewById(R.id.swipeRefreshLayout);
        // The gesture itself needs drawn frames; its listener is what a finished swipe calls.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible is needed because mListener is a private field of SwipeRefreshLayout.
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener onRefresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout);
        onRefresh.onRefresh();

        assertEquals(View.GONE, home.findViewById(R.id.relativeLayout_offline).getVisibility());
        RecyclerView posts = loadedPosts(home);
        assertEquals(4, posts.getAdapter().getItemCount());

        // Once the server has no posts, a refresh on the same queue takes the shown ones away.
        Set<Thread> queue = TestSupport.volleyThreads();
        // The path is relative to the test run's working directory; the test relies on the stub
        // server rereading this file for each request.
        Path postsFile = Paths.get("stubs/server/stubserver/data/posts.tsv");
        // The original bytes are kept so the finally block restores the file even if the wait
        // fails, which keeps four posts for the other tests.
        byte[] kept = Files.readAllBytes(postsFile);
        try {
            Files.write(postsFile, new byte[0]);
            onRefresh.onRefresh();
            TestSupport.waitFor(() -> posts.getAdapter().getItemCount() == 0);
        } finally {
            Files.write(postsFile, kept);
        }
        // No child views left confirms the rows were removed from the screen, not only from the
        // adapter.
        assertEquals(0, posts.getChildCount());
        // No new Volley thread appeared, so the second refresh reused the first queue instead of
        // making another.
        assertTrue(queue.containsAll(TestSupport.volleyThreads()));
    }

    @Test
    public void recreatedHomeShowsOneFeedAndStopsTheOldQueue() throws Exception {
        // Threads left alive from earlier tests in the same JVM are removed below, so only this
        // activity's queue is tracked.
        Set<Thread> before = TestSupport.volleyThreads();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        loadedPosts(controller.get());
        Set<Thread> oldQueue = TestSupport.volleyThreads();
        oldQueue.removeAll(before);

        // recreate destroys this activity and builds a new one, so the old one's onDestroy runs.
        controller.recreate();
        // One fragment means the new activity did not add a second HomeFragment over the restored
        // one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(4, loadedPosts(controller.get()).getAdapter().getItemCount());
        // The old queue's threads must end, which shows the destroyed activity stopped its queue.
        TestSupport.assertEnded(oldQueue);
    }

    @Test
    public void postTapOpensTheScreenOfItsIntent() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView posts = loadedPosts(home);

        // On the stub server, rows 0, 1 and 2 are a results post, a course post and a web post,
        // one for each screen a tap can open.
        TestSupport.click(posts, 0, R.id.relativeLayout_contents);
        assertEquals(ResultsScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestSupport.click(posts, 1, R.id.relativeLayout_contents);
        Intent coursePage = shadowOf(home).getNextStartedActivity();
        assertEquals(CoursePageScreen.class.getName(), coursePage.getComponent().getClassName());
        assertEquals("CS3301", coursePage.getStringExtra("course_code"));
        assertEquals("Data Structures", coursePage.getStringExtra("course_title"));

        TestSupport.click(posts, 2, R.id.relativeLayout_contents);
        Intent webPost = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPostScreen.class.getName(), webPost.getComponent().getClassName());
        assertEquals("3", webPost.getStringExtra("post_id"));

        TestSupport.setNetwork(false);
        TestSupport.click(posts, 0, R.id.relativeLayout_contents);
        // getNextStartedActivity removes each intent it returns, so null here means the offline
        // tap started nothing new.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        NavigationView navigationView = home.findViewById(R.id.navigationView);

        // performIdentifierAction runs the same handler as tapping the item; home is already
        // shown, so it starts nothing.
        navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        navigationView.getMenu().performIdentifierAction(R.id.nav_results, 0);
        assertEquals(ResultsScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        navigationView.getMenu().performIdentifierAction(R.id.nav_notes, 0);
        assertEquals(NotesScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        navigationView.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        Intent privacyPolicy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacyPolicy.getAction());
        assertEquals("https://app-host.example/privacy_policy/anna_univ_app/", privacyPolicy.getDataString());
        // Opening the external page leaves the checked item on home.
        assertTrue(navigationView.getMenu().getItem(0).isChecked());
    }

    /**
     * Returns the list only once at least one post has arrived; waitFor fails the test after 5 s
     * otherwise.
     */
    static RecyclerView loadedPosts(Home home) throws InterruptedException {
        RecyclerView posts = home.findViewById(R.id.recyclerView_posts);
        TestSupport.waitFor(() -> posts.getAdapter().getItemCount() > 0);
        return posts;
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    static void settle(DrawerLayout drawerLayout) {
        // A whole second of fake time lets the drawer's slide run to its end; computeScroll then
        // applies the final position, and idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
