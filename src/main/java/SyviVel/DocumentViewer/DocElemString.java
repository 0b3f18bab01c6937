/*
 * Holds text that the viewer's layout splits into words and wraps.
 */
package SyviVel.DocumentViewer;

/** Text to draw */
public class DocElemString extends DocumentElement
{
   public String text;

   public DocElemString(String text)
   {
      this.text = text;
   }
}
