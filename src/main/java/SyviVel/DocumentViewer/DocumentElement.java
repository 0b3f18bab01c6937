package SyviVel.DocumentViewer;

/**
* Base of the elements that make up a Document.
*/
public class DocumentElement
{
}
