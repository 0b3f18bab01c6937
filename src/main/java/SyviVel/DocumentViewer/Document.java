package SyviVel.DocumentViewer;

/**
* A parsed page: its title and its elements in the order they are drawn.
*/
public class Document
{
   public String title;
   public DocumentElement[] des;
   private String fileName;

   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   public String getFileName()
   {
      return fileName;
   }
}
