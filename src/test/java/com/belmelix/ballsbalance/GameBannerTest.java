/*
 * Runs a stub HTTP server as a separate Java process and points the JVM's HTTP proxy at it, so the
 * banner built by the game screen fetches its images from a local folder. One test follows a
 * banner sliding down, being tapped and going back up. The other gives the banner an image that is
 * too large and checks that its loader thread ends without the banner becoming ready.
 */
package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameBannerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private Process server;

	@Test
	public void bannerShowsItsImageAndAClickStoresTheUserId() throws Exception {
		final GameBanner banner = startBanners("stubs/banners");
		waitFor(() -> banner.isReady);
		// The banner's second child is its image, which the banner sizes to 400 wide.
		Image image = run(() -> (Image) banner.getChildren().get(1));
		assertEquals(400f, image.getWidth(), 0f);
		// Once shown, the banner sits 30 below the top of the 480-high stage; an image 100 high
		// puts it at y 350.
		waitFor(() -> banner.getY() == 480 - image.getHeight() - 30);
		tap(image);
		// A click stores user id 1, then the banner slides back up to y 480.
		waitFor(() -> prefs().getInteger("id", 0) == 1);
		waitFor(() -> banner.getY() == 480);
	}

	@Test
	public void bannerLargerThanItsBufferIsLeftOut() throws Exception {
		// Random colours from a fixed seed make a PNG that compresses poorly and is the same on
		// every run.
		BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				noise.setRGB(x, y, random.nextInt());
		ImageIO.write(noise, "png", new File(temp.getRoot(), "big.png"));
		GameBanner banner = startBanners(temp.getRoot().getPath());
		Thread thread = field(banner, "thread");
		thread.join(20000);
		assertFalse(thread.isAlive());
		assertFalse(banner.isReady);
	}

	private GameBanner startBanners(String folder) throws Exception {
		start();
		int port;
		// Binds a free port and releases it so the server can take it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Launches the single source file with this JVM's own java, passing the port and the image
		// folder.
		server = new ProcessBuilder(java, "stubs/BannerServer.java", "" + port, folder).inheritIO().start();
		waitForServer(port);
		// These proxy properties send HTTP connections made through the JDK to the stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		run(() -> {
			// Clears any id left by an earlier test, so the click is what sets it.
			prefs().remove("id");
			prefs().flush();
			return null;
		});
		screen(BB.GAME);
		return run(() -> find(stage().getRoot(), GameBanner.class));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.destroy();
	}

	private static void waitForServer(int port) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				// Retries every 100 ms for up to 20 s until the server accepts a connection.
				assertTrue("banner server started", System.currentTimeMillis() < end);
				sleep(100);
			}
		}
	}
}
