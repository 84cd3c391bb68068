import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class DiagramCanvas extends Canvas
{
  // Data
  Vector	nodes = new Vector();
  Applet	myApplet;
  Image		myImage;
  int		myImageWidth,myImageHeight;

  // Constructor
  public DiagramCanvas()
  {
    super();

    // That's it
    return;
  }

  // Add a node to the node list
  void addNode(Polygon p, String s)
  {
    // Create the node object
    Node n = new Node(p, s);

    // Add it to the list
    nodes.addElement(n);

    // That's it
    return;
  }

  // Handle mouse events
  public synchronized boolean mouseDown(Event evt, int x, int y)
  {
    int 	i;

    // Iterate through the object list
    for (i = 0; i < nodes.size(); i++)
    {
      Node n = (Node)nodes.elementAt(i);

      // Check if this point is inside the polygon in question
      if (n.containsPoint(x, y))
      {
        // This is an active region, handle it
      	traverseLink(n);

        // No reason to continue processing now
        break;
      }
    }

    // Ok, we handled this event
    return true;
  }

  // Handle the mouse leaving the canvas
  public synchronized boolean mouseExit(Event evt, int x, int y)
  {
    // Set the cursor back to the default value
 
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    return true;
  }

  // Handle mouse movement
  public synchronized boolean mouseMove(Event evt, int x, int y)
  {
    int 	i;
    boolean	insideRegion = false;

    // Iterate through the object list
    for (i = 0; i < nodes.size(); i++)
    {
      Node n = (Node)nodes.elementAt(i);

      // Check if this point is inside the polygon in question
      if (n.containsPoint(x, y))
      {
        // Change the cursor to the link cursor
        setCursor(new Cursor(Cursor.HAND_CURSOR));

      	// This is an active region, handle it
        insideRegion = true;

        // No reason to continue processing now
        break;
      }
    }
    if (!insideRegion)
    {
      // Set the cursor back to the default value
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // Ok, we handled this event
    return true;
  }

  // Paint our bitmap
  public void paint(Graphics g)
  {
    // If we don't have anything, bail
    if (myImage == null) return;

    // Draw the image
    g.drawImage(myImage, 0, 0, myImageWidth, myImageHeight, this);

    // That's it, we're done
    return;
  }

  // Set my applet
  void setApplet(Applet a)
  {
    // Set the data
    myApplet = a;

    // That's it
    return;
  }

  // Set my image
  void setImage(Image i, int w, int h)
  {
    // Set the data
    myImage = i;
    myImageWidth = w;
    myImageHeight = h;

    // That's it
    return;
  }

  // Handle a link traversal event
  public void traverseLink(Node link)
  {
    // Get the applet context
    AppletContext 	ac = myApplet.getAppletContext();

    // Get my URL information
    URL			base = myApplet.getDocumentBase();
    String 		protocol = base.getProtocol();
    String 		host = base.getHost();
    String 		file = base.getFile();
    URL			target;

    // Parse the existing URL
    file = file.substring(0, (file.lastIndexOf("/")) + 1);

    // Append the file name for the link
    file = file.concat(link.file());

    // Construct the URL object
    try
    {
      target = new URL(protocol, host, base.getPort(), file);
    }
    catch (MalformedURLException e1)
    {
      return;
    }

    // Ok, dispatch the new URL
    ac.showDocument(target, "_self");

    // That's it
    return;
  }
}
