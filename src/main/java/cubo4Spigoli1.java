/*
 * Draws a four-dimensional hypercube as a spinning 3D wireframe. Vertices are every ±1 combination
 * of four coordinates, and edges join vertices that differ in exactly one coordinate. The fourth
 * coordinate is shown by halving the first three coordinates where it is -1, which nests a small
 * cube inside a large one. setup must compute adjacencies before that halving.
 */
import processing.core.PApplet;

public class cubo4Spigoli1 extends PApplet {


final int          numDIM = 4;
final int      numVertici = 16;
/**
 * 16 vertices with 4 neighbours each give 16*4/2 = 32 edges, which exactly fills spigoli.
 */
final int       numSpigoli= 32;

Punto[]            vertici = new Punto[numVertici];

boolean[][]      adiacenze = new boolean[numVertici][numVertici];
Linea[]            spigoli = new Linea[numSpigoli];

Linea[]               cubo = new Linea[numSpigoli];  

// each bit of the vertex index selects +1 or -1 for one coordinate
public void creaVertici() { 
  int cifra, indice;

  for (indice=0; indice < numVertici; indice++) {
    // For example, index 5 (binary 0101) yields (1, -1, 1, -1).
    cifra =1;
    float[] x = new float[numDIM];
    for (int c=0; c<numDIM; c++) {
      if ( (indice & cifra) != 0) {
        x[c] = 1;
      } 
      else {
        x[c] = -1;
      }
      cifra = cifra << 1;
    } 
    vertici[indice] = new Punto(x);
  }
}

public void creaAdiacenze( ) {
  int c, i, j, numUguali;

  for (i=0; i < numVertici; i++)
    for (j=i+1; j < numVertici; j++) {
        numUguali = 0;
        for (c=0; c<numDIM; c++) {
          if(vertici[i].x[c] == vertici[j].x[c]) numUguali++;
        }
      // Exact float equality works because every coordinate is still exactly ±1 at this point, so
      // this must run before riduciVertici.
      adiacenze[i][j] = (numUguali==numDIM-1);
      adiacenze[j][i] = adiacenze[i][j];
    }
}

public void riduciVertici() {
  for(int v=0; v<numVertici; v++) {
    // Points are changed in place, so edges sharing these Punto objects see the shrunken inner
    // cube.
    if(vertici[v].x[numDIM-1]==-1)
      for(int c=0; c<numDIM-1; c++) vertici[v].x[c] /= 2;
  }
}

public void creaSpigoli() {
  int v1, v2, vs=0;
  for (v1=0; v1 < numVertici; v1++)
    for (v2=v1+1; v2 < numVertici; v2++) {
      if (adiacenze[v1][v2]) {
        spigoli[vs] = new Linea(vertici[v1], vertici[v2]);
        vs++;
      }
    }
}

public void creaCubo0() {
  for (int i=0; i<numSpigoli; i++)
    cubo[i] = spigoli[i];
}

public void creaCubo() {
  for (int i=0; i<numSpigoli; i++) {
    // The cast yields 0, 1 or 2, so each edge survives with probability about two-thirds.
    switch( (int) random(3)) {
    case 0:
    case 1:
      cubo[i] = spigoli[i];
      break;
    case 2:
      cubo[i] = null;
      break;
    }
  }
}


public void mousePressed() {
  if (keyPressed)
    this.creaCubo0();
   else 
    this.creaCubo();
}

final int CHIARO = 255;
final int SCURO  =   0;

/**
 * CHIARO >> 1 = 127, about half opacity.
 */
final int TRASP =CHIARO >> 1;


final int TRATTO = color(0,0,SCURO+CHIARO, TRASP);
final int SFONDO = color(CHIARO);

final float DIM = 125.0f;
final int dimTRATTO = 4;

final float deltaR = PI / 200.0f;
float angoloR = 0.0f;

float WIDTH2, HEIGHT2;

@Override
public void settings() {
  size(500, 500, P3D);
}

@Override
public void setup() {

  smooth();
 
  stroke(TRATTO);
  // scale(DIM) in draw magnifies the stroke too, so 4/125 renders as about 4 pixels.
  strokeWeight(dimTRATTO / DIM);

  WIDTH2 = width / 2;
  HEIGHT2 = height / 2;

  this.creaVertici( );
  this.creaAdiacenze();
  this.riduciVertici();
  
  this.creaSpigoli( );
  this.creaCubo0(); 
}

@Override
public void draw() {

  background(SFONDO);

  angoloR += deltaR;
  if (angoloR > TWO_PI)
    angoloR -= TWO_PI;
  translate(WIDTH2, HEIGHT2);
  
  // mouseY is mapped against width, which matches height only for this square window.
  rotateX(-map( mouseY,0,width,0,TWO_PI));
  rotateY(angoloR);                    

  scale(DIM);
  
  for (int i=0; i<numSpigoli; i++) {
    if(cubo[i] != null) cubo[i].draw();
  }
}

class Punto {
  float[] x;
  
  Punto(float[] x) {          
    this.x = x;
  }
}


class Linea {
  Punto p1;
  Punto p2;

  Linea(Punto p1, Punto p2) {
    this.p1 = p1;
    this.p2 = p2;
  }


  public void draw() {
    // Only the first three coordinates are plotted.
    line( p1.x[0], p1.x[1], p1.x[2],   
          p2.x[0], p2.x[1], p2.x[2]
         );
  }
}

  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "cubo4Spigoli1" });
  }
}
