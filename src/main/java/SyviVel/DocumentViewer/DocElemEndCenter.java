package SyviVel.DocumentViewer;

/** Ends centring */
public class DocElemEndCenter extends DocumentElement
{
}
