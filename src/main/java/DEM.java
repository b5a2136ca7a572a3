/**
 * Draws the Mandelbrot set in black and white by distance estimation. run maps each pixel to a
 * point c and asks MSetDist for its estimated distance to the set. It paints the pixel white when
 * that distance is at least delta and black otherwise. MSetDist first stores the orbit of 0 in the
 * shared xorbit/yorbit arrays, then replays that orbit to build the derivative. main renders 16
 * views through the default threshold.
 */
public class DEM extends Window  {
	private static final long serialVersionUID = 1L;
static int[] palette = new int[] { /* 0:black */ 0, /* 1: white */ 255|255<<8|255<<16 };

    public DEM (int w, int h, boolean bestFit) {
	super(w,h,bestFit, true);
    }

    public DEM (int w, int h) {
	this(w,h,true);
    }

    /**
     * Renders the Mandelbrot set by distance estimation with xmin, xmax, ymin, ymax, maxiter, 
     * using a threshold of 0.5 pixel widths
     */

    public void run (String title, double xmin, double xmax, double ymin, double ymax, int maxiter) {
	run(title, xmin,xmax, ymin, ymax, maxiter, 0.5);
    }
    
    public void run (String title, double xmin, double xmax, double ymin, double ymax, int maxiter, double treshold) {
	int height = img.getHeight();
	int width = img.getWidth();
	int ix, iy;
	double cx, cy;
	boxf(0,0,width,height, palette[0]);
      	setTitle(title);
	setRefreshPeriod(20);

	// delta is threshold times one pixel's width in the plane; for example, 0.5 * 3.125 / 320 is
	// about 0.0049.
	double dist, delta = treshold * (xmax - xmin)/width;
      

    for (iy = 0; iy < height && isVisible(); iy++){

	 // cy is scaled by height and cx by width, so the region's aspect ratio is not corrected.
	 cy = ymin + iy * (ymax -ymin)/height;
     
     	 for (ix = 0; ix < width; ix++){

      	     	cx = xmin + ix * (xmax-xmin)/width;
      	    	dist = MSetDist(cx,cy,maxiter);

             	if(dist >= delta) {
                  pset(ix,iy, palette[1]);
		}
		else
                  pset(ix,iy, palette[0]);

        }

      }

  }

    /**
     * Orbit buffers reused by every MSetDist call; iter reaches maxiter, so maxiter must stay
     * below 100000.
     */
    double xorbit[] = new double[100000],yorbit[] = new double[100000];

  // estimated distance of c to the set, 0 if inside or not resolvable
  protected double MSetDist(double cx, double cy, int maxiter){
	int iter = 0;
        boolean flag;
        double x,y,x2,y2,dxr,dyi,temp,dist,huge = 1.0E100;

	x = y = x2 = y2 = 0.0;

	// Collect parent orbit
	xorbit[0] = yorbit[0] = 0.0;

	// y is updated before x so that it uses the old x, and x uses the squares from the previous
	// step; z1..z_iter are stored at indices 1..iter.
	do { 
		y = 2.0 * x * y + cy;
		x = x2 - y2 + cx;
		x2 = x * x;
		y2 = y * y;
		iter++;
		xorbit[iter] = x;
		yorbit[iter] = y;
	} while (iter <maxiter && x2 + y2 < huge);

	// Only orbits whose squared modulus passes 1e100 count as escaped; all others return 0 and are
	// painted black.
	if(x2 + y2 > huge){
	  // derivative iteration
          dxr = dyi = 0.0;
	  flag = false;
	  for(int i = 0; i < iter && !flag; i++){
       
          	// Applies dz <- 2*z*dz + 1 from dz = 0 over z_0..z_{iter-1}, which gives the
          	// derivative with respect to c at the last stored point.
          	temp =  2.0 *(xorbit[i] * dxr - yorbit[i] * dyi) + 1.0;
          	dyi = 2.0 * (yorbit[i] * dxr + xorbit[i] * dyi);
          	dxr = temp;
	        flag = Math.max(Math.abs(dxr),Math.abs(dyi)) > 1.0E300;
          }

          // Overflow past 1e300 or a zero derivative leaves no usable estimate, so such points
          // also return 0.
          if(flag || (dxr == 0.0  && dyi == 0.0))
		return(0.0);

          // The distance is log(|z|^2) * |z| / |dz|.
          dist =  Math.log(x2 + y2) * Math.sqrt(x2 + y2)/
	      Math.sqrt(dxr * dxr + dyi * dyi);
          return(dist);
       }

       return(0.0);

    }
  
  public static void main(String[] args){
	int w = 320;
	int h = 200;
        DEM dem;
	// Every view opens a new 320x200 window and uses the default threshold of 0.5 pixel widths.
	for(int i=0; i<16; i++){
		dem = new DEM(w,h);
		switch(i){
		case 0:
                 dem.run("ForeEnd",-1.5,-1.2,-0.1245,0.1245,500);
		 break;
		case 1:
                 dem.run("BigBrot",-2,1.125,-1.25,1.25,200);
		 break;
		case 2:
                 dem.run("Wriggly",-0.0576,-0.0052,-0.99959,-0.97279,100);
		 break;
		case 3:
		 dem.run("CauliFlower",-0.274452,-0.24681,-0.66563,-0.63652,1000);
		 break;
		case 4:
                 dem.run("DoubleBrot",-0.783232,-0.783034,-0.144557,-0.144333,1000);
		 break;
		case 5:
		 dem.run("BackConnect",0.2569904,0.2569967,0.000895,0.0009029,1600);
		 break;
		case 6:
		 dem.run("InnerBrot",-0.7454301,-0.7454289,0.1130076,0.1130085,2000);
		 break;
		case 7:
		 dem.run("Ellipse",-0.746541,-0.746378,0.107574,0.107678,1000);
		 break;
		case 8:
		 dem.run("BackArm",0.25698,0.25701,0.00088,0.000913,1300);
		 break;
		case 9:
		 dem.run("Ornament",-0.783726,-0.7829777,-0.1390777,-0.138265,1500);
		 break;
		case 10:
		 dem.run("DoubleFlower",-0.782999,-0.782419,-0.144235,-0.143658,1500);
		 break;
		case 11:
		 dem.run("DoubleSpiral",-0.7933,-0.77379,-0.15086,-0.131462,1000);
		 break;
		case 12:
		 dem.run("Dragon",-0.882505,-0.85079,-0.27639,-0.24035,1000);
		 break;
		case 13:
		 dem.run("BackHorse",0.256647,0.257048,0.000716,0.0011716,1000);
		 break;
		case 14:
		 dem.run("Arm",-0.746035,-0.74544,-0.113167,-0.112633,1000);
		 break;
		case 15:
		 dem.run("SpikeSpiral",-1.254024,-1.252861,0.046252,0.047125,500);
		 break;
		}

	}
  
  }

}
