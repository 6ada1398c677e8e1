/*
 * Tests the sketch in two ways: started in a window as its main() does, with a draw callback
 * copying each finished frame into shared static fields; and on fresh instances whose geometry is
 * built directly, with no window. prossimo() posts mouse or key events and then waits for new
 * frames, so the image and the edge arrays it checks reflect those events.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.*;
import org.junit.runners.MethodSorters;
import processing.core.PApplet;
import processing.event.*;

// Most tests run on the sketch started as its main() does; run under a display (xvfb-run).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class cubo4Spigoli1Test {

  static cubo4Spigoli1 s = new cubo4Spigoli1();
  /**
   * Volatile because the sketch's animation thread writes these and the test thread reads them.
   */
  static volatile int[] quadro;
  static volatile int numQuadri;

  @BeforeClass
  public static void avvia() {
    // The sketch calls draw() on this separate instance after each of its own draw() calls.
    s.registerMethod("draw", new cubo4Spigoli1Test());
    PApplet.runSketch(new String[] { "cubo4Spigoli1" }, s);
  }

  // called by the sketch after its draw(), before the frame is shown
  public void draw() {
    s.loadPixels();
    // Copied because the next frame writes into the same pixel array.
    quadro = s.pixels.clone();
    numQuadri++;
  }

  static int[] prossimo(Event... eventi) throws InterruptedException {
    // Waits three frames so the posted events are handled before the frame is read; gives up after
    // 600 × 50 ms = 30 s.
    int n = numQuadri + 3;
    for (Event e : eventi) s.postEvent(e);
    for (int t = 0; numQuadri < n && t < 600; t++) Thread.sleep(50);
    assertTrue("the sketch does not draw", numQuadri >= n);
    return quadro;
  }

  static boolean tracciato(int[] q, int i) {
    // Alpha is masked off, so any colour other than pure white counts as drawn.
    return (q[i] & 0xffffff) != 0xffffff;
  }

  static int tracciati(int[] q) {
    int n = 0;
    for (int i = 0; i < q.length; i++) if (tracciato(q, i)) n++;
    return n;
  }

  static MouseEvent mouse(int azione, int y) {
    return new MouseEvent(null, 0, azione, 0, 250, y, PApplet.LEFT, 1);
  }

  @Test
  public void avvio() throws Exception {
    int[] a = prossimo(), b = prossimo();
    assertEquals(500 * 500, a.length);
    int n = tracciati(a);
    // Between 2% and 16% of the 250000 pixels.
    assertTrue("thin lines on white, not bands: " + n, n > 5000 && n < 40000);
    for (int p : a) // TRATTO's blue over white: red = green, blue full
      assertTrue((p & 0xff) == 0xff && (p >> 16 & 0xff) == (p >> 8 & 0xff));
    assertFalse("the figure spins", Arrays.equals(a, b));
  }

  // drawn pixels whose mirror image top to bottom, give or take a row, is not drawn
  static int asimmetria(int[] q) {
    int n = 0;
    for (int i = 500; i < q.length - 500; i++) {
      // Same column, mirrored row: i = 5007 (row 10, col 7) gives j = 244507 (row 489). Rows 1 to
      // 498 keep j ± 500 inside the array.
      int j = q.length - 500 - i / 500 * 500 + i % 500;
      if (tracciato(q, i) && !tracciato(q, j - 500) && !tracciato(q, j) && !tracciato(q, j + 500)) n++;
    }
    return n;
  }

  @Test
  public void inclinazione() throws Exception {
    int[] dritto = prossimo(mouse(MouseEvent.MOVE, 0));
    assertTrue(asimmetria(dritto) * 50 < tracciati(dritto));
    int[] inclinato = prossimo(mouse(MouseEvent.MOVE, 60));
    assertTrue(asimmetria(inclinato) * 3 > tracciati(inclinato));
  }

  @Test
  public void clic() throws Exception {
    prossimo(mouse(MouseEvent.PRESS, 0));
    int tenuti = 0;
    for (Object l : s.cubo) if (l != null) tenuti++;
    // A press keeps some edges, but not all of them.
    assertTrue(tenuti > 0 && tenuti < s.numSpigoli);
  }

  @Test
  public void clicConTasto() throws Exception {
    prossimo(mouse(MouseEvent.PRESS, 0));
    prossimo(new KeyEvent(null, 0, KeyEvent.PRESS, 0, 'a', 'A'), mouse(MouseEvent.PRESS, 0));
    // With a key pressed, the click keeps every edge.
    assertArrayEquals(s.spigoli, s.cubo);
  }

  static cubo4Spigoli1 spigoliCreati() {
    cubo4Spigoli1 c = new cubo4Spigoli1();
    c.creaVertici();
    c.creaAdiacenze();
    c.creaSpigoli();
    return c;
  }

  @Test
  public void spigoliTraViciniEVerticiInterniDimezzati() {
    cubo4Spigoli1 c = spigoliCreati();
    for (cubo4Spigoli1.Linea l : c.spigoli) {
      int diverse = 0;
      for (int k = 0; k < c.numDIM; k++) if (l.p1.x[k] != l.p2.x[k]) diverse++;
      assertEquals(1, diverse);
    }
    c.riduciVertici();
    for (cubo4Spigoli1.Punto v : c.vertici)
      for (int k = 0; k < c.numDIM - 1; k++) assertEquals(v.x[3] == 1 ? 1 : 0.5f, Math.abs(v.x[k]), 0);
  }

  @Test
  public void creaCuboTieneDueTerziDegliSpigoli() {
    cubo4Spigoli1 c = spigoliCreati();
    int tenuti = 0;
    for (int n = 0; n < 1000; n++) {
      c.creaCubo();
      for (int i = 0; i < c.numSpigoli; i++) if (c.cubo[i] != null) { assertSame(c.spigoli[i], c.cubo[i]); tenuti++; }
    }
    // 32000 is 1000 runs times 32 edges, so the test assumes numSpigoli is 32.
    assertEquals(2 / 3.0, tenuti / 32000.0, 0.02);
  }
}
