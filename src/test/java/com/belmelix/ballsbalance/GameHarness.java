/*
 * Runs the real game under a headless libGDX application on its own thread while JUnit waits on
 * another. start builds the game once and later calls reuse it. run posts work to the game thread
 * and blocks for the result, so anything that touches actors goes through it, while waitFor polls
 * conditions from the test thread. The mocked input records the processor the game sets, which
 * stage, tap and key use to reach the current screen. find, findAll, field and setField let tests
 * look into scene graphs and private fields.
 */
package com.belmelix.ballsbalance;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts BB once, the way DesktopStarter does, under a headless application: GL, the 800x480
 * window and the input are mocked, everything else is the game's own.
 */
class GameHarness {
	/**
	 * Shared by every test class in the JVM; assigned before the application starts.
	 */
	static BB game;
	static final Handler handler = new Handler();
	/**
	 * The last processor the game passed to setInputProcessor, written on the game thread and read
	 * from both threads.
	 */
	private static final InputProcessor[] processor = new InputProcessor[1];

	/** Records what the game asks of its platform. */
	static class Handler implements IActivityRequestHandler {
		/**
		 * Synchronised because the game adds to it from its thread while tests read it.
		 */
		final List<Integer> ads = Collections.synchronizedList(new ArrayList<Integer>());
		/**
		 * Counts sayRate calls, whatever value is passed.
		 */
		int rates;
		/**
		 * The last callback passed in; ScreensTest expects it to be the game itself.
		 */
		AdCallback callback;

		public void showAd(int show) {
			ads.add(show);
		}

		public void sendListener(AdCallback adcb) {
			callback = adcb;
		}

		public void sayRate(int rate) {
			rates++;
		}
	}

	static synchronized BB start() {
		// Later calls return the running game, so the preferences are cleared only once per JVM.
		if (game != null)
			return game;
		final GL20 gl = mock(GL20.class);
		// Shader and program ids of 1, and a status of 1 for compile and link, let shaders built
		// on this GL report success.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		final Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		// Every frame is reported as lasting a sixtieth of a second.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		final Input input = mock(Input.class);
		// Stores what the game sets, so getInputProcessor and the helpers see it.
		doAnswer(i -> processor[0] = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> processor[0]);
		game = new BB(handler);
		new HeadlessApplication(new ApplicationListener() {
			public void create() {
				// Assigned inside create on the application thread, just before the game starts,
				// so the game sees the mocks.
				Gdx.gl = Gdx.gl20 = gl;
				Gdx.graphics = graphics;
				Gdx.input = input;
				// Each run starts from empty preferences.
				prefs().clear();
				prefs().flush();
				game.create();
			}

			public void render() {
				game.render();
			}

			public void resize(int width, int height) {
				game.resize(width, height);
			}

			public void pause() {
				game.pause();
			}

			public void resume() {
				game.resume();
			}

			public void dispose() {
				game.dispose();
			}
		});
		// Returns only once the strings exist and loading has ended, so the assets are ready.
		waitFor(() -> game.lang != null && !game.loading);
		return game;
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("BB");
	}

	/** Runs the call on the game's thread and waits for its answer. */
	static <T> T run(final Callable<T> call) {
		// Holds either the value or what was thrown, so a call that returns a Throwable is also
		// treated as a failure.
		final Object[] result = new Object[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable t) {
				result[0] = t;
			}
			done.countDown();
		});
		try {
			// Fails if the game thread has not run the call within 10 s.
			assertTrue("game thread answers", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (result[0] instanceof Throwable)
			throw new AssertionError((Throwable) result[0]);
		@SuppressWarnings("unchecked")
		T answer = (T) result[0];
		return answer;
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms on the test thread and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition met in time", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Goes to the screen and waits until it is shown. */
	static Object screen(final int id) {
		run(() -> {
			game.goToScreen(id);
			return null;
		});
		// Read after run has returned, so the new screen is already in place.
		return game.getScreen();
	}

	static Stage stage() {
		InputProcessor p = processor[0];
		// The game sets either a stage or a multiplexer whose first processor is the stage.
		return p instanceof Stage ? (Stage) p : (Stage) ((InputMultiplexer) p).getProcessors().get(0);
	}

	/** Touches the middle of the actor through the input processor, as a tap in the window does. */
	static void tap(final Actor actor) {
		run(() -> tapNow(actor));
	}

	private static Object tapNow(Actor actor) {
		// Finds the actor's centre in stage coordinates, then converts it to screen coordinates,
		// where y grows downwards, as real touches arrive.
		Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(v);
		// A down and an up at the same point with pointer 0 make a ClickListener fire clicked.
		processor[0].touchDown((int) v.x, (int) v.y, 0, 0);
		processor[0].touchUp((int) v.x, (int) v.y, 0, 0);
		return null;
	}

	/** The ten slot balls of the game screen, in column order. */
	static List<Ball> slots() {
		List<Ball> slots = new ArrayList<Ball>();
		for (Ball b : findAll(stage().getRoot(), Ball.class))
			if (b.checked)
				slots.add(b);
		return slots;
	}

	/** The balls standing in a column, bottom first. */
	static List<Ball> column(final int i) {
		return run(() -> {
			List<Ball> balls = new ArrayList<Ball>();
			for (Ball b : findAll(stage().getRoot(), Ball.class))
				if (!b.checked && b.getParent() != null && b.getX() == 57 * i + 121)
					balls.add(b);
			// Lowest y first, so index 0 is the bottom ball.
			balls.sort((a, b) -> Float.compare(a.getY(), b.getY()));
			return balls;
		});
	}

	/**
	 * Gives the column's slot ball these values, taps it and waits until the ball has landed, been
	 * matched and new slots are shown; balls above a blown one may still be falling.
	 */
	static void drop(final int column, final int color, final int number, final int bonus) {
		final Ball slot = run(() -> {
			// Setting the values and tapping in one run means no frame sees the ball between the
			// two steps.
			Ball b = slots().get(column);
			b.color(color);
			b.number = number;
			b.nbonus = bonus;
			tapNow(b);
			return b;
		});
		// Done once there are ten slots again and the tapped ball is not one of them.
		waitFor(() -> run(() -> slots().size() == 10 && !slots().contains(slot)));
	}

	static long score() {
		// Reads private fields of whatever screen is shown, so this works only on a GameScreen.
		return run(() -> ((GameScreen.Score) field(game.getScreen(), "score")).getScore());
	}

	static float tilt() {
		return run(() -> ((Group) field(game.getScreen(), "frame")).getRotation());
	}

	static void key(final int keycode) {
		run(() -> processor[0].keyDown(keycode));
	}

	/** The first actor of the type under the group, depth first, or null. */
	static <T extends Actor> T find(Group group, Class<T> type) {
		List<T> all = findAll(group, type);
		return all.isEmpty() ? null : all.get(0);
	}

	static <T extends Actor> List<T> findAll(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Pre-order: a matching group comes before any matches inside it.
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a))
				found.add(type.cast(a));
			if (a instanceof Group)
				found.addAll(findAll((Group) a, type));
		}
		return found;
	}

	/** The button with that text, once the dialogs and menus have slid in (0.5 s). */
	static TextButton button(String text) {
		// Waits 600 ms, longer than the 0.5 s slides, then returns the first button with that
		// text; the search runs on the test thread.
		sleep(600);
		for (TextButton b : findAll(stage().getRoot(), TextButton.class))
			if (b.getText().toString().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not at fields it inherits.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void setField(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
