/*
 * Checks that DEM.run paints the two sample points with palette entries 0 and 1, and that MSetDist
 * is zero at (0, 0) and positive at (1, 1).
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class DEMTest {
	DEM dem = new DEM(64, 40, false);

	@After
	public void close() {dem.dispose();}

	@Test
	public void runDrawsTheSetBlackOnWhite() {
		dem.run("BigBrot", -2, 1.125, -1.25, 1.25, 200);
		assertEquals(DEM.palette[0], dem.point(37, 20) & 0xFFFFFF); // c = -0.19
		assertEquals(DEM.palette[1], dem.point(0, 0) & 0xFFFFFF); // c = -2 - 1.25i
		assertEquals(0.0, dem.MSetDist(0, 0, 200), 0.0);
		assertTrue(dem.MSetDist(1, 1, 200) > 0);
	}
}
