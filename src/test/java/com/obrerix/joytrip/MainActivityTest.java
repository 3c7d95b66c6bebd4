/*
 * Drives MainActivity under Robolectric through its privacy dialog, its bottom navigation and
 * rotation. Each test starts the device service first, then builds the activity with start(),
 * which runs it to resumed and drains pending main-thread work. It then reads the navigation
 * host's primary fragment, the window flags and the bar's visibility. The controller field is
 * shared by start(), rotate() and the teardown, which takes any still-living activity through
 * pause, stop and destroy. Agreement is read back through AppPrefs, and binding through
 * Robolectric's record of bound service connections.
 */
package com.obrerix.joytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrerix.joytrip.app.AppPrefs;
import com.obrerix.joytrip.service.DeviceStartService;
import com.obrerix.joytrip.ui.album.AlbumFragment;
import com.obrerix.joytrip.ui.home.HomeFragment;
import com.obrerix.joytrip.ui.setup.SetupFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestCase {
    /**
     * Tag the privacy dialog is looked up by; the tests expect no fragment under it once the user
     * has agreed.
     */
    private static final String PRIVACY_TAG = "Privacy Policy Agreement";

    /**
     * Set only by start(), so it stays null in a test that never starts the activity, which the
     * teardown checks.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeActivity() {
        // Pausing home cancels its reconnect timer, which would otherwise outlive the test.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume; idle() then runs its queued
        // work, such as fragment transactions, before anything is asserted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static Fragment currentDestination(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        // The navigation host marks its shown destination as the primary navigation fragment of
        // its child manager, so this is the fragment the bottom bar currently points at.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void firstRunAsksForThePrivacyPolicyAndAgreeingBindsTheService() {
        // The service instance is kept so its binder can later be compared with what the activity
        // holds.
        DeviceStartService service = startService();
        MainActivity activity = start();

        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        Menu menu = navView.getMenu();
        assertEquals(3, menu.size());
        assertEquals("Home", menu.getItem(0).getTitle().toString());
        assertEquals("Album", menu.getItem(1).getTitle().toString());
        assertEquals("Setup", menu.getItem(2).getTitle().toString());
        assertTrue(currentDestination(activity) instanceof HomeFragment);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PRIVACY_TAG);
        assertNotNull("privacy policy dialog on first run", dialog);
        // Not cancelable, so the user has to pick agree or disagree before using the app.
        assertFalse(dialog.isCancelable());
        // Binding waits for agreement: no connection exists while the dialog is up.
        assertTrue("nothing bound before agreement", shadowOf(app).getBoundServiceConnections().isEmpty());

        // The button lives in the dialog's own window, so it is found through the dialog and not
        // through the activity.
        dialog.requireDialog().findViewById(R.id.positive_label).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PRIVACY_TAG));
        assertTrue(AppPrefs.getInstance(app).getPrivacyPolicyAgreement());
        // assertSame shows the activity keeps the very binder object returned by onBind, read from
        // its private field by reflection.
        assertSame("the activity holds the service's binder",
                service.onBind(new Intent(app, DeviceStartService.class)),
                ReflectionHelpers.getField(activity, "deviceStartBinder"));

        // Agreed: coming back to the app does not ask again.
        controller.pause().resume();
        // The pause and resume run the first-run check again; with the stored agreement it must
        // not show the dialog.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PRIVACY_TAG));

        grantStorage(); // so the album does not ask for it
        // Each click goes through the bottom bar's item view, and idle() lets the navigation
        // commit before the primary fragment is read.
        activity.findViewById(R.id.navigation_gallery).performClick();
        idle();
        assertTrue(currentDestination(activity) instanceof AlbumFragment);
        activity.findViewById(R.id.navigation_setup).performClick();
        idle();
        assertTrue(currentDestination(activity) instanceof SetupFragment);
        activity.findViewById(R.id.navigation_home).performClick();
        idle();
        assertTrue(currentDestination(activity) instanceof HomeFragment);
    }

    @Test
    public void disagreeingFinishesWithoutBinding() {
        startService();
        MainActivity activity = start();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PRIVACY_TAG);

        dialog.requireDialog().findViewById(R.id.negative_label).performClick();
        idle();
        // Declining finishes the activity, leaves the stored agreement false and binds nothing.
        assertTrue(activity.isFinishing());
        assertFalse(AppPrefs.getInstance(app).getPrivacyPolicyAgreement());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void rotationRebuildsHomeAndAlbumAndLandscapeHomeIsFullscreen() {
        // Agreement is stored beforehand, so no dialog covers the screen during the rotation
        // checks.
        agreePrivacyPolicy();
        startService();
        MainActivity activity = start();
        // Looked up once: after each rotate() the test keeps using this view and the same activity
        // object, so it expects the activity to live through configuration changes while its
        // destination fragment is rebuilt.
        View navView = activity.findViewById(R.id.nav_view);

        // Kept to prove the configuration change builds a new destination fragment instead of
        // reusing this one.
        Fragment portraitHome = currentDestination(activity);
        rotate("+land");
        assertTrue(currentDestination(activity) instanceof HomeFragment);
        assertNotSame("home rebuilt", portraitHome, currentDestination(activity));
        // In landscape, home sets FLAG_FULLSCREEN and hides the bar.
        assertTrue(isFullscreen(activity));
        assertEquals(View.GONE, navView.getVisibility());

        rotate("+port");
        assertTrue(currentDestination(activity) instanceof HomeFragment);
        assertFalse(isFullscreen(activity));
        assertEquals(View.VISIBLE, navView.getVisibility());

        activity.findViewById(R.id.navigation_gallery).performClick();
        idle();
        Fragment portraitAlbum = currentDestination(activity);
        rotate("+land");
        assertTrue(currentDestination(activity) instanceof AlbumFragment);
        assertNotSame("album rebuilt", portraitAlbum, currentDestination(activity));
        // The album in landscape keeps the bar and the window flags, so fullscreen belongs to home
        // in landscape, not to the orientation alone.
        assertFalse(isFullscreen(activity));
        assertEquals(View.VISIBLE, navView.getVisibility());

        // Back home while in landscape: fullscreen again, bar hidden.
        activity.findViewById(R.id.navigation_home).performClick();
        idle();
        // Navigating back applies fullscreen again with no rotation, so the rule is checked on
        // each destination change.
        assertTrue(isFullscreen(activity));
        assertEquals(View.GONE, navView.getVisibility());
    }

    private void rotate(String qualifiers) {
        // A qualifier string starting with "+" changes only the orientation and keeps the other
        // qualifiers; configurationChange() then delivers the new configuration.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        idle();
    }

    private static boolean isFullscreen(MainActivity activity) {
        // Tests the single flag bit in the window's layout attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
