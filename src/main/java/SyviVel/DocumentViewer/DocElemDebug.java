package SyviVel.DocumentViewer;

/** Turns tracing of the layout on or off */
public class DocElemDebug extends DocumentElement
{
   public boolean on;

   public DocElemDebug(boolean on)
   {
      this.on = on;
   }
}
