/*
 * Steps the MetaBall field once and checks the window: the centre of ball 0 is bright grey, the
 * last pixel stays black, and a ball in the far corner turns back.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class MetaBallTest {
	MetaBall m = new MetaBall();

	@After
	public void close() {m.w.dispose();}

	@Test
	public void stepDrawsTheBallsGrey() {
		m.step();
		// Shifting left by 2 scales field cells by 4 to window pixels, so this samples the window
		// pixel at the centre of ball 0.
		int c = m.w.point((m.px[0] + m.SIZE / 2) << 2, (m.py[0] + m.SIZE / 2) << 2) & 0xFFFFFF;
		assertTrue((c & 0xFF) > 200);
		// Multiplying the blue byte by 0x10101 copies it into all three channels, so equality
		// means red, green and blue match.
		assertEquals((c & 0xFF) * 0x10101, c);
		assertEquals(0, m.w.point(319, 199) & 0xFFFFFF);
	}

	@Test
	public void ballsBounceAtTheEdgeOfTheField() {
		// Ball 0 starts against the far corner of the 80 by 50 field; after one step it must stay
		// there with both directions turned to -1.
		m.px[0] = 80 - m.SIZE;
		m.py[0] = 50 - m.SIZE;
		m.step();
		assertEquals(80 - m.SIZE, m.px[0]);
		assertEquals(50 - m.SIZE, m.py[0]);
		assertEquals(-1, m.dx[0]);
		assertEquals(-1, m.dy[0]);
	}
}
