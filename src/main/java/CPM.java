/**
 * Draws a shaded 3D relief of the Mandelbrot set, in which each point's escape potential becomes a
 * column height and the columns are drawn row by row from the back toward the viewer. run walks
 * rows of the square region and calls MSetPot for every column. It turns each potential into a
 * height and colours the previous row's column by slope, height band and shadow. The oldh array
 * carries the previous row's heights from one row to the next, so it is read before it is
 * overwritten at each column. main renders 13 views in turn, each in its own window.
 */
public class CPM extends Window  {
	private static final long serialVersionUID = 1L;
static int[] palette = new int[] { /* 0:black */ 0,
    0xFF0000, 0xFFBB00, 0xFFEE44,
    0xEEDD99, 0xDDDDCC, 0xCCCCDD,
    0xBBBBCC, 0xAAAABB, 0x9999AA,
    0x888899, 0x777788, 0x666677,
    0x555566, 0x444455, 0x333344 } ;

 /**
  * Has width+1 slots because the inner loop runs ix up to width inclusive; img can be read here
  * because Java runs field initializers after super(...) returns.
  */
 int[] oldh = new int[img.getWidth()+1];
    public CPM (int w, int h, boolean bestFit) {
	super(w,h,bestFit, true);
    }

    public CPM (int w, int h) {
	this(w,h,true);
    }

    /**
     * Renders a heightmap of the Mandelbrot set with xmin, xmax, ymin, ymax, maxiter, 
     * and
     * viewing angle (negative to draw every row), height scale and lift
     */

    public void run (String title, double xmin, double xmax, double ymin, double ymax, int maxiter, int angle, double scale, double lift) {

    int height_2 = img.getHeight()/2;
    int width = img.getWidth();
    int maxh = img.getHeight();
    int ix, x1, iy, h, col;
    boolean allsteps = false;
    double cx, cy, pot;

    // Forces a square region so that both axes can use the same step of (xmax-xmin)/width; for
    // example, xmin -2 and xmax 1.125 give ymax = ymin + 3.125.
    if(ymax-ymin!=xmax-xmin){ 
	ymax= ymin+(xmax-xmin);
    }

    // A negative angle computes every row iy instead of every angle-th one, while screen rows are
    // still (iy-1)/angle.
    if(angle<0){
	allsteps = true;
	angle = -angle;
    }
    // With angle 2 and a height of 256, iymax is 256, so the screen rows span height_2 to height_2
    // + 127.
    int iymax = angle*img.getHeight()/2;

    boxf(0,0,width,maxh, palette[0]);
    setTitle(title);
    setRefreshPeriod(20);

    int shx, shdep, shh, cut = height_2;

    iy = 0;

    while(iy < iymax && isVisible()){

      cy = ymin + iy * (ymax -ymin)/width;
      ix = 0;

      while(ix <= width){

        cx = xmin + ix * (xmax-xmin)/width;
        pot = MSetPot(cx,cy,maxiter);
        // Height is maxh*(1 - (2^scale*pot)^lift), so points inside the set (pot 0, with lift > 0)
        // get the full height maxh and far points get lower heights.
        h = (int)(maxh * (1.0 - Math.pow(Math.pow(2.0,scale) * pot,lift)));

        if(iy > 0){
          if(ix > 0){

	    // Shade starts at 8 and moves with the slope between this column's averaged height and its
	    // left neighbour in the previous row.
	    col = (oldh[ix]+h)/2-oldh[ix - 1] + 8;

	    if(col<4) col = 8;
	    if(col<6) col = 7;
	    // Columns that reach cut in both rows are banded by the height above cut, and the last
	    // test that matches wins, so the highest band gets colour 1 (red); the stored height is
	    // then clipped to cut.
	    if(oldh[ix]>=cut){
		if(h>=cut){
		    col = 8;
		    if(oldh[ix]>cut+(maxh-cut)/8) col = 7;
		    if(oldh[ix]>cut+(maxh-cut)/6) col = 6;
		    if(oldh[ix]>cut+(maxh-cut)/4) col = 5;
		    if(oldh[ix]>cut+(maxh-cut)/2) col = 4;
		    if(oldh[ix]>cut+3*(maxh-cut)/4) col = 3;
		    if(oldh[ix]>cut+5*(maxh-cut)/6) col = 2;
		    if(oldh[ix]>cut+7*(maxh-cut)/8) col = 1;
		    oldh[ix] = cut;
		}
	    }

	   if(oldh[ix]>=cut) oldh[ix] = cut;

	    // darken points lying in the shadow of higher columns
	    if(oldh[ix]<cut){ 
		  // A ray falls diagonally to the right from this column, and each later column whose old
		  // height rises above the ray adds one to the shade, up to 2, giving darker palette
		  // entries.
		  shh = oldh[ix]-ix; 
	          shdep = 0;
	          shx = ix;
		  while(shx < width  && shx + shh < cut && shdep < 2){
		       if(shx + shh < oldh[shx]) shdep++;
		       shx++;
		  }
	          col += shdep;
	    }

            // The palette has 16 entries, so the shade is capped at 15; points inside the set are
            // forced to black.
            if(col > 15) col = 15;
	    if(pot == 0.0) col = 0;


 	    // Draws the previous row's column, whose height is still in oldh[ix], at x = ix-1; h is
 	    // stored only after this draw.
 	    if(ix > 0) line(ix - 1,height_2 +(iy - 1)/angle,ix-1,
		  height_2 +(iy - 1)/angle - oldh[ix],palette[col]);

      	  }
        }
	oldh[ix] = h;
        ix++;
      }
      if(!allsteps)
         iy += angle;
      else
         iy++;
    }

    // After the last row, the remaining heights are clipped to cut and drawn once more in
    // palette[9] as a closing edge.
    for(x1 = 1 ; x1 < width; x1++)
	if(oldh[x1]>cut) oldh[x1] = cut;

    for(x1 = 1 ; x1 < width; x1++)
 	line(x1,height_2 +(iy - 1)/angle,x1,
		  height_2 +(iy - 1)/angle-oldh[x1]+1,palette[9]);
    
  }

  // potential of the point c, 0 for points inside the set
  protected double MSetPot(double cx, double cy, int maxiter){
	int iter = 0;
        double x = cx;
	double y = cy;
	double x2 = x * x;
	double y2 = y * y;
	double temp;

	// Iterates z -> z^2 + c from z = c until |z| reaches 100 (squared modulus 10000) or maxiter
	// steps pass.
	while (iter < maxiter && x2 + y2 < 10000.)  { 
		temp = x2 - y2 + cx;
		y = 2.0 * x * y + cy;
		x = temp;
		x2 = x * x;
		y2 = y * y;
		iter++;
	}
        // An orbit that never escapes counts as inside and gets potential 0, which run paints
        // black.
        if(iter >= maxiter)
		return(0.0);
	else
		return(0.5 * Math.log(x2 + y2)/ Math.pow(2.0,iter));

  }

  public static void main(String[] args){
	int w = 320;
	int h = 256;
	int i;
	CPM cpm;
        // Each run blocks until its rows are done or its window stops being visible, so the views
        // appear one after another.
        for(i=0; i<13; i++){
		cpm = new CPM(w,h,false);
               switch(i){
		case 0:
                  cpm.run("BigBrotC",-2.0,1.125,-1.25,1.25,100,2,0.5,0.2);
                  break;
                case 1:
                  cpm.run("ForeEndC",-1.5,-1.2,-0.1245,0.1245,500,-2,1,0.06);
		  break;
		case 2:
                  cpm.run("ShoeC",-0.745468,-0.745385,-0.11298,-0.113039,500,-3,1,0.008);
		  break;
		case 3:
                  cpm.run("SpiralC",-0.74135,-0.7384,-0.15866,-0.15584,500,-2,24,0.03);
		  break;
		case 4:
                  cpm.run("WrigglyC",-0.0564,-0.0277,-0.9994,-0.9708,200,-2,9,0.1);
		  break;
		case 5:
                  cpm.run("Nr4C",0.22877171,0.4461529,0.4541723,0.7103726,400,-3,1,0.07);
		  break;
		case 6:
                  cpm.run("LinkC",-0.7419245,-0.741784,-0.1438068,-0.1436772,1000,-2,5,0.009);
		  break;
		case 7:
                  cpm.run("PointC",-1.811275,-1.721759,-0.067711,0.0764224,200,-4,4,0.12);
		  break;
		case 8:
                  cpm.run("LakeMBrotC",-0.95,-0.875,0.241,0.3,400,-3,2,0.05);
		  break;
		case 9:
                  cpm.run("BackEndC",0.2604998,0.26055286,0.00163366,0.0016768,400,-2,2,0.01);
		  break;
		case 10:
                  cpm.run("SeaHorseC",-0.750055,-0.742464,0.104185,0.113267,400,-3,2,0.012);
		  break;
		case 11:
                  cpm.run("CandelabraC",-0.56332,-0.5364897,0.6171536,0.6418696,300,-2,0.5,0.025);
		  break;
		case 12:
                  cpm.run("TornadoC",0.270941,0.27322,-0.486753,-0.484841,600,-2,0.01,0.0098);
		  break;
               }

	}
  }

}
