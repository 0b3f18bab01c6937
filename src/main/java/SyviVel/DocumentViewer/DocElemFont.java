package SyviVel.DocumentViewer;

import java.awt.Font;

/** Font of the text that follows */
public class DocElemFont extends DocumentElement
{
   public Font font;

   public DocElemFont(Font font)
   {
      this.font = font;
   }
}
