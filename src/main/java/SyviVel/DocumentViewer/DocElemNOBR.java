package SyviVel.DocumentViewer;

/** Turns line wrapping off (true) or on (false) */
public class DocElemNOBR extends DocumentElement
{
   public boolean on;

   public DocElemNOBR(boolean on)
   {
      this.on = on;
   }
}
