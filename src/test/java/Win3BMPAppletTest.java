import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Win3BMPAppletTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  HttpServer server;
  String page;
  AppletHost host;

  // Write the page's bitmap, 3x2 pixels at 8 bits per pixel, and serve the
  // folder over HTTP on a free port
  @Before
  public void serveBitmap() throws Exception
  {
    File bitmap = folder.newFile("map.bmp");
    Files.write(bitmap.toPath(), Win3BMPFileTest.bmp(3, 2, 8, 0, 4, 3, 0, 1, 0, 1, 2, 3, 0));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange ->
    {
      byte[] body = Files.readAllBytes(new File(folder.getRoot(), exchange.getRequestURI().getPath()).toPath());
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    page = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
  }

  @After
  public void closeWindow()
  {
    ((Window)host.applet.getParent()).dispose();
    server.stop(0);
  }

  // Press or move the mouse on the canvas, and return what the browser was sent to
  String mouse(DiagramCanvas canvas, int id, int x, int y)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    System.setOut(new PrintStream(sent, true));
    canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x, y, 1, false));
    System.setOut(out);
    return sent.toString().trim();
  }

  @Test
  public void showsBitmapAndFollowsLinks() throws Exception
  {
    host = AppletHost.open(new String[] {page, "200", "100", "href=map.bmp", "nodes=4,0,0,2,0,2,2,0,2,left.html"});
    DiagramCanvas canvas = (DiagramCanvas)host.applet.getComponent(0);

    // The canvas holds the bitmap's image
    assertEquals(3, canvas.myImageWidth);
    assertEquals(2, canvas.myImageHeight);
    assertArrayEquals(Win3BMPFileTest.colors(1, 2, 3, 3, 0, 1), Win3BMPFileTest.pixels(canvas.myImage.getSource(), 3, 2));

    // A press inside the polygon goes to its file on the page's server and port,
    // one outside goes nowhere
    assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/left.html _self", mouse(canvas, MouseEvent.MOUSE_PRESSED, 1, 1));
    assertEquals("", mouse(canvas, MouseEvent.MOUSE_PRESSED, 50, 50));

    // The cursor is a hand inside the polygon only
    mouse(canvas, MouseEvent.MOUSE_MOVED, 1, 1);
    assertEquals(Cursor.HAND_CURSOR, canvas.getCursor().getType());
    mouse(canvas, MouseEvent.MOUSE_MOVED, 50, 50);
    assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
  }

  @Test
  public void badOrMissingNodesStillShowBitmap() throws Exception
  {
    // A word in the list, a list that ends before its file, and no list
    for (String nodes : new String[] {"nodes=4,zero,0,left.html", "nodes=3,0,0,2,0,2,2", "width=200"})
    {
      host = AppletHost.open(new String[] {page, "200", "100", "href=map.bmp", nodes});
      assertNotNull(nodes, ((DiagramCanvas)host.applet.getComponent(0)).myImage);
      ((Window)host.applet.getParent()).dispose();
    }
  }
}
