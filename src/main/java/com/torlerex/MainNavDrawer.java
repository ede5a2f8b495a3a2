/*
 * On create, the screen builds the file list from the TorleRex folder under the app's external
 * files directory and shows it through FileListAdapter, with an empty view when the folder has
 * nothing. An ActionBarDrawerToggle wires the drawer to the action bar's home button. The drawer
 * list shows the nav_items array, and tapping an entry closes the drawer and starts a screen
 * chosen by its position. Only the cheque screen is started for a result. When it returns
 * RESULT_OK, loadFiles runs again so the new file appears.
 */
package com.torlerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: lists the cheque PDFs in the app's TorleRex folder, and opens the other
 * screens from its navigation drawer.
 */
public class MainNavDrawer extends AppCompatActivity {

    /**
     * This request code lets onActivityResult recognise a result from the cheque screen. Other
     * screens are started without one.
     */
    static final int REQUEST_CREATE_CHEQUE = 1;
    /**
     * loadFiles clears and refills this same list object, then tells the adapter built on it that
     * the data changed.
     */
    private final List<String> files = new ArrayList<>();
    private FileListAdapter fileListAdapter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_nav_drawer);

        ListView fileList = findViewById(R.id.file_list);
        fileListAdapter = new FileListAdapter(this, files);
        fileList.setAdapter(fileListAdapter);
        fileList.setEmptyView(findViewById(R.id.empty_list));
        // This call must come after fileListAdapter is assigned, because loadFiles ends by
        // notifying it.
        loadFiles();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // The home button belongs to the drawer toggle. syncState in onPostCreate sets its icon to
        // match the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView navList = findViewById(R.id.nav_list);
        navList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_items)));
        navList.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            // The positions follow the order of R.array.nav_items, so reordering that array
            // changes which screen each entry opens. A position with no case does nothing apart
            // from closing the drawer.
            switch (position) {
                case 0:
                    startActivityForResult(new Intent(this, GenerateChequeActivity.class), REQUEST_CREATE_CHEQUE);
                    break;
                case 1:
                    startActivity(new Intent(this, ConfigCheque.class));
                    break;
                case 2:
                    startActivity(new Intent(this, BuyUnlimitedChequesNew.class));
                    break;
                case 3:
                    startActivity(new Intent(this, HelpPages.class));
                    break;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after state is restored, so the toggle's icon matches a drawer that was left
        // open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button by opening or closing the drawer. Any other item
        // falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user backs out of the cheque screen, or it reports anything other than RESULT_OK,
        // the list stays as it was.
        if (requestCode == REQUEST_CREATE_CHEQUE && resultCode == Activity.RESULT_OK) {
            loadFiles();
        }
    }

    private void loadFiles() {
        files.clear();
        // File.list returns null when the folder does not exist yet or cannot be read. In that
        // case the list stays empty and the empty view shows.
        String[] names = new File(getExternalFilesDir(""), "TorleRex").list();
        if (names != null) {
            // list gives no fixed order, so the names are sorted to keep the display stable
            // between loads.
            Arrays.sort(names);
            files.addAll(Arrays.asList(names));
        }
        fileListAdapter.notifyDataSetChanged();
    }
}
