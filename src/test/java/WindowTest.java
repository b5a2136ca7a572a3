import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

public class WindowTest {
	Window w;

	@After
	public void close() {w.dispose();}

	int rgb(int x, int y) {return w.point(x, y) & 0xFFFFFF;}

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
		assertEquals(0, w.getc());
		w.canvas.dispatchEvent(new KeyEvent(w.canvas, KeyEvent.KEY_RELEASED, t, 0, KeyEvent.VK_A, 'a'));
		assertFalse(w.keyp());
		w.canvas.dispatchEvent(new MouseEvent(w.canvas, MouseEvent.MOUSE_MOVED, t, 0, 30, 20, 0, false));
		assertEquals(30 * 64 / w.canvas.getWidth(), w.mousex());
		assertEquals(20 * 40 / w.canvas.getHeight(), w.mousey());
		w.canvas.dispatchEvent(new MouseEvent(w.canvas, MouseEvent.MOUSE_PRESSED, t, 0, 30, 20, 1, false, MouseEvent.BUTTON1));
		assertTrue(w.mouseb());
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		assertFalse(w.isVisible());
		assertEquals(3, w.getc());
	}
}
