/*
 * Runs the launcher flow under Robolectric against the setup that AppTest provides. The splash
 * moves on only after its video completes, so each test fires the video's completion listener by
 * hand and then polls until an activity has been started. The second test points the HTTP proxy
 * port at a local server that answers every request with status 500. It checks that the repository
 * reports an error and that the splash still opens the next screen.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.network.request.model.AvatarSources;
import com.calrelin.skinsvr.ui.activity.help.HelpActivity;
import com.calrelin.skinsvr.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 1 and the start command: the launcher's splash loads the server's list into the database and
 * opens the tutorial on a first start; the test prints what that screen shows. A server error is
 * reported, and the splash goes on.
 */
public class StartTest extends AppTest {

    @Test
    public void splashStoresServerListAndOpensTutorial() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        VideoView video = splash.get().findViewById(R.id.scalable_video_view);
        // Robolectric plays no video, so the test calls the listener the splash set on its view
        // directly, passing null for the media player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        // peekNextStartedActivity gives null until the splash starts an activity, and the test
        // polls until one appears.
        Intent next = waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity());
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        AtomicReference<List<Avatar>> stored = new AtomicReference<>();
        AppProvider.getAppRepository(splash.get()).getAll(stored::set);
        // The stored list is read back through the repository's callback; eight is the number of
        // avatars the splash is expected to have inserted.
        assertEquals(8, waitFor(stored::get).size());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        String helpVideo = shadowOf((VideoView) help.findViewById(R.id.help_video_view)).getVideoURIString();
        assertEquals("http://content-host.example/files/VRAvatarsPers/Plistuniversal/help.mp4", helpVideo);
        StringBuilder names = new StringBuilder();
        for (Avatar avatar : stored.get()) names.append(avatar.getName()).append(' ');
        System.out.println("Screen " + help.getClass().getSimpleName() + ":\n" + screenText(help.getWindow().getDecorView())
                + "help video: " + helpVideo + "\nstored avatars: " + names);
    }

    @Test
    public void serverErrorIsReportedAndSplashGoesOn() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below for the proxy
        // setting.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // A response length of -1 sends no body, so every request gets a bare 500.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The old port is kept so the finally block can put it back for later tests.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            AtomicBoolean error = new AtomicBoolean();
            repository().loadAvatars(new NetworkService.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(AvatarSources sources) {
                    fail("a server error is no list");
                }

                @Override
                public void onError() {
                    error.set(true);
                }
            });
            waitFor(error::get);

            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf((VideoView) splash.get().findViewById(R.id.scalable_video_view)).getOnCompletionListener().onCompletion(null);
            assertEquals(HelpActivity.class.getName(), waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity()).getComponent().getClassName());
        } finally {
            System.setProperty("http.proxyPort", port);
            failing.stop(0);
        }
    }
}
