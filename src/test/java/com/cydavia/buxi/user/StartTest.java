/*
 * Launches the app against a local API server and a Firebase Realtime Database tree read from a
 * stub file, and checks which screen each launch ends on. A test edits the parsed tree in memory
 * before launch() serializes it into FirebaseDatabase, so every edit has to come before that call.
 * Tests that need a second launch call tearDown then setUp, which gives a fresh server, cleared
 * listeners and a freshly read tree. The server's getServiceInfo handler can be replaced so that
 * the call fails with a chosen code.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cydavia.buxi.user.common.maintenace.MaintenancePopup;
import com.cydavia.buxi.user.common.maintenace.NeedUpdatePopup;
import com.cydavia.buxi.user.common.maintenace.SoftUpdatePopup;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import buxi.server.BuxiApiServer;

/** Launching the app: splash, maintenance and version checks, master data, then the startup screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The launcher stays the same for the whole test; server and firebase are replaced on each
     * setUp.
     */
    private final Launcher launcher = new Launcher();
    private BuxiApiServer server;
    private ObjectNode firebase;

    @Before
    public void setUp() throws Exception {
        // The order matters: start the server, drop any database listeners left from an earlier
        // launch, then reread the stub from disk so edits made by a previous run are gone.
        server = launcher.startServer();
        FirebaseDatabase.clearListeners();
        firebase = (ObjectNode) new ObjectMapper().readTree(new File("stubs/firebase-database.json"));
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private ObjectNode maintenance() {
        // Returns the live node inside the tree, so puts on it change what the next launch loads;
        // a path missing from the stub yields a missing node and the cast fails.
        return (ObjectNode) firebase.at("/real/common/master_data/MAINTENANCE");
    }

    private Activity launch() throws Exception {
        // The tree is serialized only here, so edits made up to this call are what the app sees.
        FirebaseDatabase.loadJson(firebase.toString());
        return launcher.launch();
    }

    @Test
    public void launchReachesStartupScreenWithLoginButtons() throws Exception {
        Activity screen = launch();

        assertEquals(StartupActivity.class, screen.getClass());
        for (int id : new int[]{R.id.startup_login, R.id.startup_register, R.id.startup_facebook, R.id.startup_kakao}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void maintenanceShowsPopupUnlessThisAddressIsWhiteListed() throws Exception {
        ObjectNode bean = (ObjectNode) maintenance().get("maintenance");
        bean.put("isActive", true);
        bean.putArray("whiteList").add("10.1.2.3");
        assertEquals(MaintenancePopup.class, launch().getClass());

        // A second launch in one test needs the whole fixture rebuilt, since the first launch
        // holds the server and the loaded data.
        tearDown();
        setUp();
        bean = (ObjectNode) maintenance().get("maintenance");
        bean.put("isActive", true);
        bean.putArray("whiteList").add("127.0.0.1");
        assertEquals(StartupActivity.class, launch().getClass());
    }

    @Test
    public void versionBelowMinimumForcesUpdateAndBelowCurrentOffersIt() throws Exception {
        ObjectNode android = (ObjectNode) maintenance().at("/version/user/android");
        // With minimum raised, the forced update wins even though current is the same value.
        android.put("minimum", "9.0.0");
        android.put("current", "9.0.0");
        assertEquals(NeedUpdatePopup.class, launch().getClass());

        tearDown();
        setUp();
        android = (ObjectNode) maintenance().at("/version/user/android");
        // Here minimum keeps the stub's value and only current is raised, so the launch offers the
        // update instead of forcing it.
        android.put("current", "1.0.1");
        assertEquals(SoftUpdatePopup.class, launch().getClass());
    }

    @Test
    public void maintenanceCodeFromTheServerShowsTheMaintenancePopup() throws Exception {
        // Error code "106" alone leads to the maintenance popup, with the Firebase maintenance
        // data left as the stub has it.
        server.register("usr", "getServiceInfo", (request, call) -> {
            throw new BuxiApiServer.ApiError("106", "under maintenance");
        });

        assertEquals(MaintenancePopup.class, launch().getClass());
    }

    @Test
    public void aFailedServiceInfoStillShowsTheLoginButtons() throws Exception {
        server.register("usr", "getServiceInfo", (request, call) -> {
            // A failure with any other code, here HTTP 500, does not block the launch.
            throw new BuxiApiServer.ApiError(500, "500", "down");
        });
        Activity screen = launch();
        assertEquals(StartupActivity.class, screen.getClass());
        for (int id : new int[]{R.id.startup_login, R.id.startup_register, R.id.startup_facebook, R.id.startup_kakao}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }
}
