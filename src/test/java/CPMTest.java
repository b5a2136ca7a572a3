/*
 * Checks that CPM.run paints one sample pixel with the first palette entry and another with a
 * different palette entry, and that MSetPot is zero at (0, 0) and positive at (1, 1).
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class CPMTest {
	CPM cpm = new CPM(64, 52, false);

	@After
	public void close() {cpm.dispose();}

	@Test
	public void runDrawsTheSetAsABlackPlateauAboveColouredSlopes() {
		cpm.run("BigBrotC", -2.0, 1.125, -1.25, 1.25, 100, 2, 0.5, 0.2);
		// Masking with 0xFFFFFF drops the alpha byte so the pixel compares with a 24-bit palette
		// entry.
		assertEquals(CPM.palette[0], cpm.point(36, 10) & 0xFFFFFF);
		int slope = cpm.point(36, 30) & 0xFFFFFF;
		assertNotEquals(CPM.palette[0], slope);
		assertTrue(Arrays.stream(CPM.palette).anyMatch(c -> c == slope));
		assertEquals(0.0, cpm.MSetPot(0, 0, 100), 0.0);
		assertTrue(cpm.MSetPot(1, 1, 100) > 0);
	}
}
