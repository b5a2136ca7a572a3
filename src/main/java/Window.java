import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

public class Window extends Frame {

	private static final long serialVersionUID = 1L;

	protected Canvas canvas;
	
	// state
	protected BufferedImage img;
	/**
	 * Daemon thread, so it never keeps the JVM alive. All windows share it.
	 */
	protected static Timer timer = new Timer("Window refresh",true);
	protected TimerTask task;
	protected Rectangle rect;
	protected int last_x;
	protected int last_y;
	protected int last_c;
	protected int mousex;
	protected int mousey;
	protected int refreshPeriod;
	/** Set refresh period
	 * 
	 * @param ms short for millisecond, the time between refreshes. That is, the
	 * maximum time before the window should realize that something has changed. 
	 * <br>A negative value means no automatic refreshing. 0 means refreshing on
	 * every command. You can use the method redraw() to explicitly request refresh.
	 */
	public void setRefreshPeriod(int ms) {
		if(ms == refreshPeriod) return;
		refreshPeriod = ms;
		if(task != null) task.cancel();
		rect = null;
		if(ms > 0) {
			task = new TimerTask() {
				public void run() {
					// rect is null while setRefreshPeriod swaps tasks. A width of 0 or less
					// (nothing added, or a single point) falls back to a full repaint.
					if(rect != null && rect.width > 0) {
						int x1, y1, x2, y2;
						synchronized(rect) {
							x1 = rect.x;
							y1 = rect.y;
							x2 = x1 + rect.width;
							y2 = y1 + rect.height;
							// A negative width marks the area empty, so the next Rectangle.add
							// starts over at that point instead of growing the old area.
							rect.width = -1;
						}
						x1 = x(x1); y1 = y(y1); x2 = x(x2); y2 = y(y2);
						canvas.repaint(x1, y1, 1 + x2 - x1, 1 + y2 - y1);
					}
					else canvas.repaint();
				}
			};
			// Starts empty (negative size) so the first add sets it to that point.
			rect = new Rectangle(-1,-1);
			timer.scheduleAtFixedRate(task, ms, ms);
		}
		redraw();
	}

	/** Get the refresh period. 
	 * 
	 * @return Current refresh period. See setRefreshPeriod()
	 */
	public int getRefreshPeriod() {return refreshPeriod;}
	
	// char keyboard hit
	protected char keyc;
	protected boolean keyp; 
	/** Keyboard - return the last key pressed and clear it
	 * 
	 * @return Character of the last key pressed, or 0 if none.
	 */
	public char getc() {char k = keyc; keyc = 0; return k;}

	/** Keyboard - get key state
	 * 
	 * @return True if key is pressed.
	 */
	public boolean keyp() {return keyp;}
	
	/** Mouse - get x position 
	 * 
	 * @return x position of mouse
	 */
	public int mousex() {return mousex;}
	
	/** Mouse - get y position
	 * 
	 * @return y position of mouse
	 */
	public int mousey() {return mousey;}

	protected boolean mouseb; // true while any mouse button is held
	/** Mouse - buttons
	 * 
	 * @return button state. True if pressed
	 */
	public boolean mouseb() {return mouseb;}
	
	// convert image coordinates to canvas coordinates
	protected int x(int x) {return x*(canvas.getWidth()-1)/(img.getWidth()-1);}
	protected int y(int y) {return y*(canvas.getHeight()-1)/(img.getHeight()-1);}

	public void redraw() {canvas.repaint();}
	
	protected void redraw(int x1, int y1, int x2, int y2) {
		if(refreshPeriod < 0) return;
		if(refreshPeriod == 0) {canvas.repaint(); return;}
		// Guarded because the timer thread reads and resets the same area.
		synchronized(rect) {rect.add(x1,y1); rect.add(x2,y2);}
	}
	
	/**
	 * Paint one pixel 
	 * 
	 * @param x horizontal coordinate
	 * @param y vertical coordinate
	 * @param c color of point
	 * @return this
	 */
	public Window pset(int x, int y, int c) {
		last_x = x;
		last_y = y;
		last_c = c;
		img.setRGB(x, y, c);
		redraw(x,y,x,y);
		return this;
	}

	/**
	 * Paint point
	 * 
	 * @param x horizontal coordinate
	 * @param y vertical coordinate
	 * @return this
	 */
	public Window pset(int x, int y) {return pset(x,y,last_c);}

	/**
	 * Draw line from last position in color 
	 * 
	 * @param x end horizontal coordinate
	 * @param y end vertical coordinate
	 * @param c color of the line
	 * @return this
	 */
	public Window lineto(int x, int y, int c) {
		Graphics g = img.getGraphics();
		last_c = c;
		g.setColor(new Color(c));
		g.drawLine(last_x, last_y, x, y);
		// Must run before last_x/last_y move, because it needs the start point.
		redraw(x,y,last_x,last_y);
		last_x = x;
		last_y = y;
		return this;
	}

	/**
	 * Draw line. Uses last position
	 * 
	 * @param x end horizontal coordinate
	 * @param y end vertical coordinate
	 * @return this
	 */
	public Window lineto(int x, int y) {return lineto(x,y, last_c);}

	/**
	 * Draw line in color between two points
	 * 
	 * @param x1 start horizontal coordinate
	 * @param y1 start vertical coordinate
	 * @param x2 end horizontal coordinate
	 * @param y2 end vertical coordinate
	 * @param c color of the line
	 * @return this
	 */
	public Window line(int x1, int y1, int x2, int y2, int c) {
		Graphics g = img.getGraphics();
		last_c = c;
		g.setColor(new Color(c));
		last_x = x2;
		last_y = y2;
		g.drawLine(x1, y1, x2, y2);
		redraw(x1, y1, last_x, last_y);
		return this;
	}
	
	public Window line(int x1, int y1, int x2, int y2) {return line(x1,y1,x2,y2,last_c);}

	/**
	 * Draw rectangle in color 
	 * 
	 * @param x1 start horizontal coordinate
	 * @param y1 start vertical coordinate
	 * @param x2 end horizontal coordinate
	 * @param y2 end vertical coordinate
	 * @param c color of the line
	 * @return this
	 */
	public Window box(int x1, int y1, int x2, int y2, int c) {
		Graphics g = img.getGraphics();
		last_c = c;
		g.setColor(new Color(c));
		if(x2 < x1) {int t = x1; x1 = x2; x2 = t;}
		if(y2 < y1) {int t = y1; y1 = y2; y2 = t;}
		g.drawRect(x1, y1, x2-x1+1, y2-y1+1);
		redraw(x1,y1,x2,y2);
		return this;
	}

	public Window box(int x1, int y1, int x2, int y2) {return box(x1,y1,x2,y2,last_c);}

	/**
	 * Draw filled rectangle in color 
	 * 
	 * @param x1 start horizontal coordinate
	 * @param y1 start vertical coordinate
	 * @param x2 end horizontal coordinate
	 * @param y2 end vertical coordinate
	 * @param c color of the fill
	 * @return this
	 */
	public Window boxf(int x1, int y1, int x2, int y2, int c) {
		Graphics g = img.getGraphics();
		last_c = c;
		g.setColor(new Color(c));
		if(x2 < x1) {int t = x1; x1 = x2; x2 = t;}
		if(y2 < y1) {int t = y1; y1 = y2; y2 = t;}
		g.fillRect(x1, y1, x2-x1+1, y2-y1+1);
		redraw(x1, y1, x2, y2);
		return this;
	}

	public Window boxf(int x1, int y1, int x2, int y2) {return boxf(x1,y1,x2,y2,last_c);}
	
	/**
	 * Get the color of a pixel
	 * 
	 * @param x horizontal coordinate
	 * @param y vertical coordinate
	 * @return color of given pixel
	 */
	public int point(int x, int y) {
		return img.getRGB(x, y);
	}

	/**
	 * Construct a Window which is a graphics and keyboard input based Frame
	 * 
	 * @param w width of the window
	 * @param h height of the window
	 * @param isZoomBestFit - enable zoom and select the integer zoom factor that
	 * 	best fits the image to the screen
	 * @param isAspectRatio - when zooming, make the image the size of the zoomed
	 *  canvas. Has no effect with isZoomBestFit = false
	 */
	public Window(int w, int h, boolean isZoomBestFit, boolean isAspectRatio) {
		// avoid background erase before paint()
		System.setProperty("sun.awt.noerasebackground", "true");
		setTitle("Window");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				// report Ctrl-C as the last key
				keyc = 0x03;
				keyp = false;
			}
		});
		canvas = new Canvas() {
			private static final long serialVersionUID = 1L;

			public void paint(Graphics g) {
				g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
			}

			// Skips the default clear so drawing does not flicker.
			public void update(Graphics g) {paint(g);}
		};
		canvas.setBounds(0,0,w,h);
		canvas.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				keyp = false;
			}
			public void keyPressed(KeyEvent e) {
				keyc = e.getKeyChar();
				keyp = true;
			}
		});
		canvas.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				// Canvas to image is a plain ratio, e.g. canvas x 639 of 640 gives image x 319 of
				// 320.
				mousex = e.getX() * img.getWidth() / canvas.getWidth();
				mousey = e.getY() * img.getHeight() / canvas.getHeight();
			}
			public void mouseDragged(MouseEvent e) {mouseMoved(e);}
		});
		canvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {mouseb = true;}
			public void mouseReleased(MouseEvent e) {mouseb = false;}
		});
		add(canvas);
		if(isZoomBestFit) {
			Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
			int zoom1 = sz.width / w;
			int zoom2 = sz.height / h;
			if(zoom1 == 0 || zoom2 == 0) {
				// The image is bigger than the screen on some side, so it shrinks by an integer
				// divisor of at least 1.
				zoom1 = w / sz.width;
				zoom2 = h / sz.height;
				int m = Math.max(zoom1, zoom2);
				canvas.setSize(w / m, h / m);
			} else {
				// Largest integer zoom that fits both sides, e.g. 320x200 on 1920x1080 gives 5, so
				// 1600x1000.
				int m = Math.min(zoom1, zoom2);
				canvas.setSize(w * m, h * m);
			}
			// The image takes the canvas size, so image pixels map 1:1 to canvas pixels.
			if(isAspectRatio) {w = canvas.getWidth(); h = canvas.getHeight();}
		}
		pack();
		img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = img.getGraphics();
		graphics.setColor(Color.CYAN);
		graphics.fillRect(0, 0, w, h);
		repaint();
		last_c = Color.BLUE.getRGB();
		setVisible(true);
	}
	
	final int max = 256;
	final int FBITS = 8;
	final short ONE = 1<<FBITS;
	final short FOUR = ONE<<2;
	// fixed-point square table, filled by mandel()
	final short[] sqr = new short[1<<12];
	double bailout = 1.5;
	/**
	 * Squares are symmetric, and out-of-range inputs clamp to the saturated last entry.
	 */
	protected short sqr(int t) {
		if(t < 0) t = -t;
		if(t >= sqr.length) t = sqr.length-1;
		return sqr[t];
	}

	protected boolean inPeriodTwoCircle(double x, double y) {
	    double r = x + 1.0;
	    r = r * r + y * y;
	    // (x+1)^2+y^2 < 1/16 means inside the disk of radius 1/4 centred at -1.
	    if(r * 16.0 < 1.0) return true;
		return false;
	}
	
	protected boolean inCardioid(double x, double y) {
	    double r2 = x * x + y * y;
	    if (r2 * (8.0*r2 - 3.0) <= 0.09375 - x) return true;
		return false;
	}
	
	// floating-point escape test; result depends on the sign of y at escape
	protected int iter2(short a, short b) {
		short m = 0;
		// Both axes are scaled by the height, so pixels stay square. With height 200 the step is
		// 0.0118, and y runs from -1.18 upward.
		double xa = -2.3 + a * 2*1.18 / img.getHeight();
		double ya = -1.18 + b * 2*1.18 / img.getHeight();
		// Points in the main cardioid or the period-2 disk are bounded, so the loop is skipped.
		if(inCardioid(xa, ya) || inPeriodTwoCircle(xa,ya)) return 1;
		double x=0, y=0;
		double xx = 0, yy = 0;
		do {
			y = 2.0 * x * y + ya;
			x = xx - yy + xa;
			xx = x * x;
			yy = y * y;
		} while(++m < max && xx + yy < bailout);
		// Points that stay bounded give 1. Escaping points are split by the sign of y at escape.
		return m == max? 1: (y<0)?0:1;
	}

	// fixed-point escape test using the sqr table
	protected int iter(short a, short b) {
		short m = 0;
		short xx = 0, yy = 0, zz = 0, rr = 0;
		short x, y;
		do {
			y = (short)(zz - rr + b);
			x = (short)(xx - yy + a);
			xx = sqr(x);
			yy = sqr(y);
			// (x+y)^2 minus x^2+y^2 leaves 2xy, so the next y needs only table lookups and no
			// multiply.
			zz = sqr(x + y);
			rr = (short)(xx + yy);
		} while(rr <= 2048 && ++m < max);
		// Polarity is the opposite of iter2: points that never escape give 0 here and 1 there.
		return m == max? 0: (y<0)?1:0;
	}
	
	public void mandel() {
		for(int i=0;i<sqr.length;++i) {
			// Squares are stored with 8 fraction bits, e.g. i=256 (1.0) gives 256. From i=2897 the
			// value no longer fits a short, so every remaining entry saturates at 0x7fff and the
			// inner loop also ends the outer one.
			short s = (short)((i*i)>>FBITS);
			if(s < 0) for(;i<sqr.length;++i) {sqr[i] = 0x7fff;}
			else sqr[i] = s;
		}
		// Turns off per-pixel repaints; the loop asks for one repaint per frame instead.
		setRefreshPeriod(-1);
		// Ends once the window is closed or bailout passes 2e300. Bailout grows by a power of 1.03
		// per frame.
		while(isVisible() && bailout <= 2.e300) {
			setTitle("Bailout=" + bailout);
			short xm = -588;
			short ym = -302;
			short st = (short)(-2 * ym / img.getHeight());
			for(short b = ym, j = 0; j < img.getHeight(); j++, b += st) {
				for(short a = xm, i = 0; i < img.getWidth(); i++, a += st) {
					if((iter2(i,j) & 1) == 0) pset(i, j, Color.BLUE.getRGB());
					else pset(i, j, Color.CYAN.getRGB());
				}
			}
			redraw();
			bailout = Math.pow(bailout, 1.03);
		}
	}

	/**
	 * Create a Window and draw the Mandelbrot demo in it.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Window win = new Window(320,200, true, true);
		win.mandel();
	}
}
