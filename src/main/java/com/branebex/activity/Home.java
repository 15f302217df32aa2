/*
 * Hosts a HomeFragment inside a navigation drawer layout and routes drawer choices to other
 * screens. onCreate inflates the layout and styles the toolbar title. onPostCreate runs after it:
 * it adds the fragment on a first launch, marks the first menu item checked and installs the
 * drawer listener. The listener closes the drawer for every handled item and starts the results
 * screen, the notes screen, or a viewer for the privacy policy page. nav_onClick and onBackPressed
 * open and close the same drawer.
 */
package com.branebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.fragment.HomeFragment;
import com.branebex.utility.TypefaceUtility;

public class Home extends AppCompatActivity {
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    FragmentTransaction fragmentTransaction;
    TypefaceUtility typefaceUtility;
    Toolbar toolbar;
    TextView textView_activity_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        typefaceUtility = new TypefaceUtility(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);

        textView_activity_title = toolbar.findViewById(R.id.textView_activity_title);
        textView_activity_title.setTypeface(typefaceUtility.getTypefaceSemiBold());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added after onCreate has set up the layout that holds R.id.frameLayout.
        // A recreated screen gets its HomeFragment back from the saved state.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.frameLayout, new HomeFragment());
        fragmentTransaction.commit();

        navigationView = findViewById(R.id.navigationView);
        // Checking by index depends on the menu's order; because the listener below returns false,
        // taps on other items do not move this check.
        navigationView.getMenu().getItem(0).setChecked(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent i;

                // Item ids not listed here do nothing, and the drawer stays open.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.nav_results:
                        drawerLayout.closeDrawers();
                        Intent resultScreenIntent = new Intent(Home.this, ResultsScreen.class);
                        startActivity(resultScreenIntent);
                        break;

                    case R.id.nav_notes:
                        drawerLayout.closeDrawers();
                        Intent notesScreenIntent = new Intent(Home.this, NotesScreen.class);
                        startActivity(notesScreenIntent);
                        break;

                    case R.id.nav_privacy_policy:
                        drawerLayout.closeDrawers();
                        // ACTION_VIEW with an https Uri hands the page to whichever installed app
                        // handles web links.
                        final String url = "https://app-host.example/privacy_policy/anna_univ_app/";
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        break;
                }
                // Returning false tells NavigationView not to show the tapped item as selected, so
                // the highlight stays on the item checked above.
                return false;
            }
        });
    }

    /**
     * Public with a single View parameter, the form an android:onClick attribute needs; it opens
     * the drawer from the start edge.
     */
    public void nav_onClick(View v){
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed(){
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{
            super.onBackPressed();
        }
    }
}
