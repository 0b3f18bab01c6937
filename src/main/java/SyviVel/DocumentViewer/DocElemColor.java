package SyviVel.DocumentViewer;

import java.awt.Color;

/** Colour of the text that follows */
public class DocElemColor extends DocumentElement
{
   public Color color;

   public DocElemColor(Color color)
   {
      this.color = color;
   }
}
