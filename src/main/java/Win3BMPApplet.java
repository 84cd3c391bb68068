import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A Win3BMPApplet is an applet that displays a (BMP) bitmap that is loaded by
 * an HTTP client, e.g. a Web browser.  It supports 1, 4, 8 and 24 bits per
 * pixel modes.
 */
public class Win3BMPApplet extends Applet
{
  // The bitmap as it is being read in
  Image		image = null;

  Win3BMPFile	bmp;

  // Initialize the applet (called automatically)
  public void init()
  {
    // Set the layout
    setLayout(new BorderLayout());

    // Create the canvas
    DiagramCanvas 	canvas = new DiagramCanvas();

    // Set it's applet
    canvas.setApplet(this);

    // Add the canvas
    add("Center", canvas);

    // Local variables
    InputStream	fin;
    String	s = getParameter("href");
    URL	 	u;

    // Process the node list for active areas on the diagram, if there is one
    String	node = getParameter("nodes");
    StringTokenizer	st = new StringTokenizer((node != null) ? node : "", ",;", false);
    while (st.hasMoreTokens())
    {
      try
      {
        // Get the vertex count for this node's polygon
        int	vertexCount = Integer.parseInt(st.nextToken());
        	Polygon p = new Polygon();

        // Process all vertices of this node's polygon
      	for (int i = 0; i < vertexCount; i++) {
          int x = Integer.parseInt(st.nextToken());
          int y = Integer.parseInt(st.nextToken());
          p.addPoint(x, y);
        }

        // Add this polygon to the active list in the canvas
        canvas.addNode(p, st.nextToken());
      }
      catch (NumberFormatException e1)
      {
        System.out.println("Number format exception caught when parsing node list");
        break;
      }
      catch (NoSuchElementException e2)
      {
        System.out.println("Node list ended in the middle of a node");
        break;
      }
    }

    // Initialize for general failure
    fin = null;	u = null;

    // Construct the URL 
    try
    {
      u = new URL(getCodeBase(), s);
    }
    catch (MalformedURLException e) 
    {
      System.out.println("Malformed URL exception caught for bitmap URL");
      return;
    }

    // Open the URL
    try
    {
      fin = u.openStream();
    }
    catch (IOException e)
    {
      System.out.println("Exception caught, could not open bitmap URL");
      return;
    }

    // Create the bitmap object
    bmp = new Win3BMPFile();

    // Read the file
    try
    {
      bmp.read(fin);
    }
    catch (IOException e1)
    {
      System.out.println("IOException caught while reading bitmap file");
      return; 
    }
    catch (Exception e2)
    {
      System.out.println("Unknown exception caught during initialization");
      return;
    }
    finally
    {
      // Close the bitmap's stream, whether it was read or not
      try { fin.close(); } catch (IOException e3) { }
    }

    // Create the image object
    image = createImage(bmp.makeImageSource());

    // Set the image in the canvas
    canvas.setImage(image, bmp.bitmapHeader.width, bmp.bitmapHeader.height);

    // That's it
    return;
  }
}
