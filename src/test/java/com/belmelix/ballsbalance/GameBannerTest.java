package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class GameBannerTest {

	@Test
	public void bannerShowsItsImageAndAClickStoresTheUserId() throws Exception {
		start();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/BannerServer.java", "" + port).inheritIO().start();
		try {
			waitForServer(port);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
			run(() -> {
				prefs().remove("id");
				prefs().flush();
				return null;
			});
			screen(BB.GAME);
			final GameBanner banner = run(() -> find(stage().getRoot(), GameBanner.class));
			waitFor(() -> banner.isReady);
			Image image = run(() -> (Image) banner.getChildren().get(1));
			assertEquals(400f, image.getWidth(), 0f);
			waitFor(() -> banner.getY() == 480 - image.getHeight() - 30);
			tap(image);
			waitFor(() -> prefs().getInteger("id", 0) == 1);
			waitFor(() -> banner.getY() == 480);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.destroy();
		}
	}

	private static void waitForServer(int port) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				assertTrue("banner server started", System.currentTimeMillis() < end);
				sleep(100);
			}
		}
	}
}
