/**
 * Animates three bouncing blobs that merge where their fields overlap. tab is an 80x50 field, and
 * each cell is drawn as a 4x4 block in the 320x200 window. Each step erases all three blobs first,
 * then moves each one and adds its falloff into tab, then draws them. Adding all three before
 * drawing lets overlapping fields sum.
 */
class MetaBall {
  Window w = new Window(320,200,true,false);
  int[] px = {0, 10, 20};
  int[] py = {0, 8, 16};
  int[] dx = { 1, 2, 1 };
  int[] dy = { 1, 1, 2 };
  int[] tab = new int[80*50];
  int SIZE =  32;
  int RAY = 6;
  /**
   * The intensity threshold is 65535/72 = 910; field values at or below it draw black.
   */
  int r = 0xffff/(2 * RAY * RAY);

  public MetaBall(){
    // run calls redraw after each step.
    w.setRefreshPeriod(-1);
    w.boxf(0,0,319,199,0);
  }

  public static void main(String[] args){
    new MetaBall().run();
  }

  public void run(){
    while(w.isVisible()){
      step();
      w.redraw();
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public void step(){
    clBall(px[0],py[0],0);
    clBall(px[1],py[1],8);
    clBall(px[2],py[2],16);

    for(int i=0; i<3; i++){
      px[i] += dx[i];
      py[i] += dy[i];
      // Bounces by reversing the direction and stepping back; for example, px 49 with dx 1 becomes
      // dx -1 and px 48, since 80-32 is 48.
      if(px[i]<0 || px[i]>80-SIZE)
        px[i] += dx[i] = -dx[i];
      if(py[i]<0 || py[i]>50-SIZE)
        py[i] += dy[i] = -dy[i];
      cpBall(px[i],py[i]);
    }
    drBall(px[0],py[0],0);
    drBall(px[1],py[1],8);
    drBall(px[2],py[2],16);
  }

  protected int intens(int l){
    // Values above r are scaled against the centre peak f(16,16) = 65535 and capped at 255; for
    // example, l = 1500 gives 32*590*255/64625 = 74.
    return Math.min(255,32 * Math.max(l - r,0) * 255/(f(SIZE/2,SIZE/2)-r));
  }

  protected int f(int i, int j){
    double ri = SIZE/2.0-i;
    double rj = SIZE/2.0-j;
    // Falloff is 65535/(1+d^2) for a distance d from the cell centre (16,16); a corner gives
    // 65535/513 = 127.
    return (int)(0xffff/Math.pow(1.0+ri*ri+rj*rj,1.0));
  }

  protected void clBall(int x, int y, int shift){
    // p indexes tab at row width 80, and shifting left by 2 turns cell coordinates into pixels.
    int p = x + y * 80;
    x <<= 2;
    y <<= 2;

    for(int j = 0; j < SIZE; j++){
      for(int i = 0; i < SIZE; i++)
        tab[p + i] = 0;
      p += 80;
    }
    // erase
    w.boxf(x,y,x-1+(SIZE<<2),y-1+(SIZE<<2),0); 
  }

  protected void cpBall(int x, int y){
    int p = x + y * 80;
    for(int j = 0; j < SIZE; j++){
      for(int i = 0; i < SIZE; i++){       
        // Sums of overlapping blobs saturate at 0xffff.
        tab[p + i] = Math.min(0xffff, f(i,j) + tab[p + i]); 
      }
      p += 80;
    }
  }

  void drBall(int x, int y, int shift){
    int a,b,u,v;
    int p = x + y * 80;

    for(int j = 0; j < SIZE; j++){
      b = (y + j) << 2;
      for(int i = 0; i < SIZE; i++){
        a = (x + i) << 2;
        v = w.point(a,b);

        f(i,j);
        u = intens(tab[p + i]);
        // Multiplying by 0x10101 puts u into the blue, green and red bytes alike.
        v = u * 0x10101; // same intensity in red, green and blue
        w.boxf(a, b, a+3,b+3,v);
      }
      p += 80;
    }
  }
}
