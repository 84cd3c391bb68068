import java.awt.Polygon;

class Node
{
  // Data
  Polygon 	region;
  String	file;

  // Constructor
  public Node(Polygon p, String s)
  {
    // Set the data
    region = p;
    file = s;

    // That's it
    return;
  }

  // Check if we contain the given coordinates
  public boolean containsPoint(int x, int y)
  {
    return region.contains(x, y);
  }

  // Get our filename
  public String file()
  {
    return file;
  }
}
