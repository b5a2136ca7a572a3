/*
 * Exercises Window directly: mandel must finish by itself, key, mouse and close events dispatched
 * to the canvas and frame must show up in the input queries, and each drawing call must colour the
 * requested pixels.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

public class WindowTest {
	static final int GREEN = 0x00FF00, RED = 0xFF0000;
	Window w;

	@After
	public void close() {w.dispose();}

	int rgb(int x, int y) {return w.point(x, y) & 0xFFFFFF;}

	/**
	 * The timeout fails the test instead of hanging if mandel never returns.
	 */
	@Test(timeout = 60000)
	public void mandelEndsOnItsOwnWithTheSetCyanAndBlueStripesOutside() {
		w = new Window(32, 20, false, false);
		w.mandel();
		assertTrue(w.bailout > 2e300);
		assertEquals(0x00FFFF, rgb(18, 10)); // c = -0.18
		boolean blue = false;
		for(int y = 0; y < 20; y++)
			for(int x = 0; x < 32; x++) blue |= rgb(x, y) == 0x0000FF;
		assertTrue(blue);
	}

	@Test
	public void keysMouseAndCloseReachTheWindow() {
		w = new Window(64, 40, false, false);
		long t = System.currentTimeMillis();
		w.canvas.dispatchEvent(new KeyEvent(w.canvas, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_A, 'a'));
		assertTrue(w.keyp());
		assertEquals('a', w.getc());
		// After one read the key queue is empty, and getc then returns 0.
		assertEquals(0, w.getc());
		w.canvas.dispatchEvent(new KeyEvent(w.canvas, KeyEvent.KEY_RELEASED, t, 0, KeyEvent.VK_A, 'a'));
		assertFalse(w.keyp());
		w.canvas.dispatchEvent(new MouseEvent(w.canvas, MouseEvent.MOUSE_MOVED, t, 0, 30, 20, 0, false));
		// Mouse positions arrive in canvas pixels and are scaled to the 64 by 40 drawing size; on
		// a 128-pixel-wide canvas x = 30 maps to 15.
		assertEquals(30 * 64 / w.canvas.getWidth(), w.mousex());
		assertEquals(20 * 40 / w.canvas.getHeight(), w.mousey());
		w.canvas.dispatchEvent(new MouseEvent(w.canvas, MouseEvent.MOUSE_PRESSED, t, 0, 30, 20, 1, false, MouseEvent.BUTTON1));
		assertTrue(w.mouseb());
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		assertFalse(w.isVisible());
		// Closing hides the window and queues 3 for getc.
		assertEquals(3, w.getc());
	}

	@Test
	public void drawingLandsWhereItIsAsked() {
		w = new Window(200, 100, false, false);
		w.boxf(0, 0, 199, 99, 0);
		w.pset(5, 5, RED);
		assertEquals(RED, rgb(5, 5));
		w.line(100, 90, 190, 10, GREEN);
		assertEquals(GREEN, rgb(100, 90));
		assertEquals(GREEN, rgb(145, 50));
		assertEquals(GREEN, rgb(190, 10));
		assertEquals(0, rgb(100, 10));
		w.line(10, 10, 60, 60, RED);
		assertEquals(RED, rgb(35, 35));
		assertEquals(0, rgb(10, 60));
		// lineto continues from the previous end (60, 60) in RED, so its segment's midpoint is
		// (35, 75).
		w.lineto(10, 90);
		assertEquals(RED, rgb(35, 75));
		w.box(20, 70, 40, 90, GREEN);
		assertEquals(GREEN, rgb(20, 80));
		// box draws only the outline, so (30, 80) keeps the black from the first boxf.
		assertEquals(0, rgb(30, 80));
		w.setRefreshPeriod(100000);
		// The x corners are given reversed; the fill must still cover the area and w.rect must be
		// the normalised 30 by 20 rectangle.
		w.boxf(150, 60, 120, 80, RED);
		assertEquals(RED, rgb(135, 70));
		assertEquals(new Rectangle(120, 60, 30, 20), w.rect);
	}
}
