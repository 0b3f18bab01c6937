package SyviVel.DocumentViewer;

/** Moves the left margin by a number of character widths */
public class DocElemSetInset extends DocumentElement
{
   public int inset;

   public DocElemSetInset(int inset)
   {
      this.inset = inset;
   }
}
