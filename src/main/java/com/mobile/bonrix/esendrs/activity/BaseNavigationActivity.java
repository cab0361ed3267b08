/*
 * Hosts the signed-in screens. One container view shows a single fragment at a time, and the
 * drawer menu swaps it. The toolbar title view and two tab strips are handed out through getters,
 * so each screen arranges them itself. On a fresh start it shows DMTValidateFragment. After
 * recreation, the fragment manager restores whatever was showing.
 */
package com.mobile.bonrix.esendrs.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.fragments.BankFragment;
import com.mobile.bonrix.esendrs.fragments.ChangepinFragment;
import com.mobile.bonrix.esendrs.fragments.DMTValidateFragment;

/**
 * The signed-in screen: a toolbar with its title and tabs, the screens in R.id.container,
 * and the drawer with Money Transfer, Bank Details and Change PIN.
 */
public class BaseNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up once in onCreate and exposed to the fragments, which set their own title and tabs
     * on resume.
     */
    private TextView textViewToolBarTitle;
    private TabLayout tabs, tabs1;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        textViewToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs1 = (TabLayout) findViewById(R.id.tabs1);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's navigation button to the drawer. syncState sets the icon
        // to match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // Only on a fresh start. After recreation the previous screen is already restored, and
        // showing another would replace it.
        if (savedInstanceState == null) {
            showFragment(new DMTValidateFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_bank) {
            showFragment(new BankFragment());
        } else if (id == R.id.nav_changepin) {
            showFragment(new ChangepinFragment());
        } else {
            showFragment(new DMTValidateFragment());
        }
        // The drawer closes after every choice. Returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace removes the current screen without adding a back-stack entry. commit is not
        // immediate: the swap happens on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    public TabLayout getTabs() {
        return tabs;
    }

    public TabLayout getTabs1() {
        return tabs1;
    }
}
