import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * AppletHost is a plain stand-in for the web browser (or appletviewer) that
 * hosts Win3BMPApplet; it is not part of the product.  Its arguments are the
 * page's URL, the applet's width and height, then the applet's parameters as
 * name=value.  Where a browser would go to a linked page, it prints the URL
 * and the target.
 */
public class AppletHost implements AppletStub, AppletContext
{
  // The page, its folder, the applet's parameters and the applet
  URL		page, codeBase;
  Hashtable	parameters = new Hashtable();
  Applet	applet = new Win3BMPApplet();

  // Start the applet as a browser does
  public static void main(String[] args) throws Exception
  {
    open(args);
  }

  // Host the applet in a window, and return the host
  static AppletHost open(String[] args) throws Exception
  {
    AppletHost host = new AppletHost();

    // Take the page and the applet's parameters
    host.page = new URL(args[0]);
    host.codeBase = new URL(host.page, ".");
    for (int i = 3; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }

    // Put the applet, at its size, in a window that ends the program when closed
    host.applet.setStub(host);
    host.applet.setPreferredSize(new Dimension(Integer.parseInt(args[1]), Integer.parseInt(args[2])));
    Frame frame = new Frame(args[0]);
    frame.add(host.applet);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });

    // Initialize, show and start the applet
    host.applet.init();
    frame.pack();
    frame.setVisible(true);
    host.applet.start();
    return host;
  }

  // Go to a linked page: print where a browser would go
  public void showDocument(URL url, String target)
  {
    System.out.println(url + " " + target);
  }

  // The stub's members
  public boolean isActive()
  {
    return true;
  }

  public URL getDocumentBase()
  {
    return page;
  }

  // The page's folder, as when the applet tag names no codebase
  public URL getCodeBase()
  {
    return codeBase;
  }

  public String getParameter(String name)
  {
    return (String)parameters.get(name);
  }

  public AppletContext getAppletContext()
  {
    return this;
  }

  public void appletResize(int width, int height)
  {
    return;
  }

  // The context's other members
  public AudioClip getAudioClip(URL url)
  {
    return null;
  }

  public Image getImage(URL url)
  {
    return null;
  }

  public Applet getApplet(String name)
  {
    return null;
  }

  public Enumeration<Applet> getApplets()
  {
    return null;
  }

  public void showDocument(URL url)
  {
    return;
  }

  public void showStatus(String status)
  {
    return;
  }

  public void setStream(String key, InputStream stream)
  {
    return;
  }

  public InputStream getStream(String key)
  {
    return null;
  }

  public Iterator<String> getStreamKeys()
  {
    return null;
  }
}
