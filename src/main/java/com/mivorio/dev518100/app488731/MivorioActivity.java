package com.mivorio.dev518100.app488731;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toolbar;

import com.mivorio.adservice.AdService;

import java.util.Arrays;

/**
 * Base of the app's screens: the subclass's layout, its Toolbar as the action bar, and the
 * navigation drawer that opens the app's entries.
 */
public abstract class MivorioActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets the subclass's layout. */
    protected abstract void setContentView();

    /** Called once the ad service is ready when it was not during onCreate. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setActionBar(toolbar);
            if (isParentReachable())
                setUpDrawer(toolbar);
        }
        if (!AdService.isReady(this)) {
            AdService.start(this, new Runnable() {
                @Override
                public void run() {
                    onDelayedAdLoad();
                }
            });
        }
    }

    private void setUpDrawer(Toolbar toolbar) {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final String[] classNames = getParentClassNamesArray();
        toolbar.setNavigationIcon(R.drawable.ic_navigation);
        toolbar.setNavigationContentDescription(R.string.navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        ListView list = findViewById(R.id.navigation_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_labels)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawer(Gravity.START);
                openEntry(MivorioActivity.this, classNames[position], null);
            }
        });
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Opens one of the app's entries, named relative to the package as in
     * R.array.activity_000_classes: an Activity is started, with page as its NAVIGATION_PAGE extra;
     * any other class is created and its runIntent(Context) called. False when there is no such
     * entry.
     */
    public static boolean openEntry(Context context, String entryName, String page) {
        String[] entries = context.getResources().getStringArray(R.array.activity_000_classes);
        if (!Arrays.asList(entries).contains(entryName))
            return false;
        try {
            Class<?> entry = Class.forName(context.getPackageName() + "." + entryName);
            if (Activity.class.isAssignableFrom(entry)) {
                Intent intent = new Intent(context, entry);
                if (page != null && !page.isEmpty())
                    intent.putExtra("com.mivorio.dev518100.app488731.NAVIGATION_PAGE", page);
                context.startActivity(intent);
            } else {
                entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), context);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Tells whether the parent navigation can be reached from an activity.
     */
    public static class ReachabilityChecker {

        /** True for the "material" style (the drawer) when the activity lists entries to open. */
        public boolean isReachable(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            return "material".equals(style) && parents != null && parents.length > 0;
        }
    }
}
