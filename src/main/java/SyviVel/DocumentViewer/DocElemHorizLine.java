package SyviVel.DocumentViewer;

/** A horizontal rule, size pixels thick */
public class DocElemHorizLine extends DocumentElement
{
   public int size;

   public DocElemHorizLine(int size)
   {
      this.size = size;
   }
}
