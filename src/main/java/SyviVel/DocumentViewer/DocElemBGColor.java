package SyviVel.DocumentViewer;

import java.awt.Color;

/** Background colour of the page */
public class DocElemBGColor extends DocumentElement
{
   public Color color;

   public DocElemBGColor(Color color)
   {
      this.color = color;
   }
}
